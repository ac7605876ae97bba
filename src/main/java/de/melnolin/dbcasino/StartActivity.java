/*
 * Launch screen that checks for Google Play Services on each start and then fetches data with
 * RetrieveData through its DatabaseManager; startMainActivity later closes that manager and opens
 * the tour once or the main screen.
 */
package de.melnolin.dbcasino;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class StartActivity extends AppCompatActivity {

	static final String PREFERENCES = "MyPreferences";
	/**
	 * Set in onCreate, so it is ready before onStart or startMainActivity reads it.
	 */
	SharedPreferences mPreferences;
	private DatabaseManager mDatabaseManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDatabaseManager = new DatabaseManager(this);
		mPreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
	@Override
	protected void onStart() {
		super.onStart();
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Without Play Services no data is fetched, and the activity stays on this dialog.
        if(result != ConnectionResult.SUCCESS) {
			new AlertDialog.Builder(this)
					.setMessage("Um diese App zu nutzen, muss Google Play Services installiert sein.")
					.create()
					.show();

		} else {
        	new RetrieveData(this, mDatabaseManager).execute();
		}
	}

	protected void startMainActivity() {
		mDatabaseManager.close();
		// Check if tour was already shown
		boolean tourShown;
		// The flag defaults to false, so a fresh install with no stored value goes to
		// TourActivity.
		tourShown = mPreferences.getBoolean(getString(R.string.tourShown),false);
		Intent intent;
		if (!tourShown) {
			intent = new Intent(StartActivity.this, TourActivity.class);
		} else {
			intent = new Intent(StartActivity.this, MainActivity.class);
		}
		// Combining CLEAR_TASK with NEW_TASK empties the back stack, so Back from the next screen
		// does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
