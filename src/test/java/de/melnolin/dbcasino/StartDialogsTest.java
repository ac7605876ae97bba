/*
 * Each check starts MainActivity, answers or dismisses a dialog, then clears ShadowDialog and
 * starts a second MainActivity to prove the answer was remembered. Dialogs are read through
 * Robolectric's dialog shadow, either by the standard message view or by the app's own views.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What MainActivity asks and tells on its start: access, popups, update notice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /**
     * Collects the text of android.R.id.message from dialogs still showing; dialogs without that
     * view, such as the custom sign-in layout, are skipped.
     */
    private static List<String> shownMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null) messages.add(message.getText().toString());
        }
        return messages;
    }

    @Test
    public void accessIsAskedUntilTheStoredDataIsGiven() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A wrong pair leaves the returned dialog open, shows its error view and keeps the manager
        // unverified.
        AlertDialog dialog = AppHost.signIn("DB", "falsch");
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_message).getVisibility());
        assertFalse(main.getDatabaseManager().isVerified());

        // The accepted pair closes that same dialog and marks the manager verified.
        AppHost.signIn("db", "EXKLUSIV");
        assertFalse(dialog.isShowing());
        assertTrue(main.getDatabaseManager().isVerified());

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // An empty list means the second start asks nothing, so verification outlives the first
        // activity.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void popupIsShownOnce() throws Exception {
        AppHost.openMain(content.getRoot().toPath());
        assertTrue(shownMessages().contains("Willkommen in der neuen Casino-App!"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        // Dismiss listeners are delivered as messages on the main looper, so idle() runs them
        // before the second start.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(shownMessages().contains("Willkommen in der neuen Casino-App!"));
    }

    @Test
    public void newerVersionIsAnnouncedOnce() throws Exception {
        MainActivity main = AppHost.openMain(content.getRoot().toPath());
        // Relies on the update notice being the last dialog shown on start.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Eine neue Version der App ist verfügbar.", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click, which starts a store view intent for the app's own
        // package.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.melnolin.dbcasino", store.getDataString());

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(shownMessages().contains("Eine neue Version der App ist verfügbar."));
    }
}
