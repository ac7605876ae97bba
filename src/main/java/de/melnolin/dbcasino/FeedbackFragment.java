/*
 * Shows a star-rating form for either a casino or a menu, and records the answers locally and on a
 * server. onCreateView reads "target" and "feedbackTarget" from the arguments, picks the matching
 * texts, and loads that target's questions into FeedbackRecyclerViewAdapter. The adapter shares
 * the mQuestionStars array with this fragment. toggleStars writes a tapped rating into that array
 * and repaints the row. saveFeedback marks the casino or menu as rated in the database and sends
 * the array as JSON on a worker thread.
 */
package de.melnolin.dbcasino;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {
    /**
     * The fragment arguments; saveFeedback later reads casinoId and, for menus, menuNo, menuDate
     * and menuPlu from them.
     */
    private Bundle mArguments;
    private MainActivity mMainActivity;
    /**
     * One slot per question in cursor order; 0 means no star was chosen for that question.
     */
    private int[] mQuestionStars;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.feedback_item_list, container, false);

        mMainActivity = (MainActivity) getActivity();
        mMainActivity.mLeftFragment = this;
        mArguments = getArguments();

        String target = mArguments.getString("target");
        String intro = "";
        String disclaimer = "";
        view.setTag(target);

        // Set right texts for target
        switch (Objects.requireNonNull(target)) {
            case "casino":
                intro = getString(R.string.feedbackCasinoIntro);
                disclaimer = getString(R.string.feedbackCasinoDisclaimer);

                // Update toolbar title
                TextView tb_title = mMainActivity.mToolbar.findViewById(R.id.toolbar_title);
                tb_title.setText(Objects.requireNonNull(mArguments.getString("feedbackTarget")));
                break;
            case "menu":
                intro = getString(R.string.feedbackMenuIntro)
                        .replace("##menu##", Objects.requireNonNull(mArguments.getString("feedbackTarget")));
                disclaimer = getString(R.string.feedbackMenuDisclaimer);
                break;
        }
        ((TextView) view.findViewById(R.id.tv_feedback_intro)).setText(intro);
        ((TextView) view.findViewById(R.id.tv_feedback_disclaimer)).setText(disclaimer);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_feedback);
        DatabaseManager databaseManager = mMainActivity.getDatabaseManager();
        Cursor c = databaseManager.getFeedbackQuestions(target);
        FeedbackListContent list = new FeedbackListContent(c);
        // Sized to the question count and shared with the adapter as the same array, so taps
        // written by toggleStars survive row recycling.
        mQuestionStars = new int[c.getCount()];
        recyclerView.setAdapter(new FeedbackRecyclerViewAdapter(list.ITEMS, mQuestionStars));

        // Closed only after FeedbackListContent has read every row.
        c.close();

        return view;
    }

    /**
     * Receives a tapped star. The star's grandparent is the question row, and that row's index
     * text holds the adapter position, which is parsed back into a slot of mQuestionStars.
     */
    public void toggleStars(View view) {
        View questionRow = (View) view.getParent().getParent();
        TextView tv_question_index = questionRow.findViewById(R.id.tv_question_index);
        LinearLayout stars = questionRow.findViewById(R.id.stars_container);

        int question_index = Integer.parseInt(tv_question_index.getText().toString());
        // For example, tapping the third star gives star_index 2, so 3 is stored and stars 0 to 2
        // turn on.
        int star_index = stars.indexOfChild(view);

        // Remember number of chosen stars
        mQuestionStars[question_index] = star_index + 1;

        // Set stars for question visually
        for (int i = 0; i < stars.getChildCount(); i++) {
            ImageView star = (ImageView) stars.getChildAt(i);
            star.setImageResource(i <= star_index ? R.drawable.star_on : R.drawable.star_off);
        }
    }

    public void saveFeedback(View view) {
        try {
            // Store feedback in database and set possible feedback icon button as grayed out
            DatabaseManager databaseManager = mMainActivity.getDatabaseManager();
            String target = mArguments.getString("target");
            String casinoId = mArguments.getString("casinoId");
            JSONObject json = new JSONObject();
            json.put("target", target);
            json.put("casinoId", casinoId);
            // The whole array is sent in question order, so unanswered questions go out as 0.
            json.put("stars", new JSONArray(mQuestionStars));

            if (target.equals("casino")) {
                databaseManager.setCasinoAsRated(casinoId);
                // Set rated casino icon as already rated
                RecyclerView rv_list = mMainActivity.findViewById(R.id.recycler_view_main);
                // Only rows currently attached to the main RecyclerView are walked; each is cast
                // to MainActivity's holder type, and the one whose item id equals casinoId gets
                // the rated tag and icon.
                for (int i = 0; i < rv_list.getChildCount(); i++) {
                    MainActivity.SimpleItemRecyclerViewAdapter.ViewHolder holder = (MainActivity.SimpleItemRecyclerViewAdapter.ViewHolder) rv_list.getChildViewHolder(rv_list.getChildAt(i));

                    if (holder.mItem.id.equals(casinoId)) {
                        holder.mFeedback.setTag("rated");
                        holder.mFeedback.setImageResource(R.drawable.feedback_off);
                    }
                }
            }
            if (target.equals("menu")) {
                // The combination of casinoId, menuNo and menuDate marks
                // the correct menu as rated
                databaseManager.setMenuAsRated(casinoId, mArguments.getInt("menuNo"), mArguments.getString("menuDate"));
                // The menu's plu is added only for menu feedback.
                json.put("plu", mArguments.getInt("menuPlu"));
            }

            // Save feedback remotely
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                ConnectivityManager connectivityManager = (ConnectivityManager) mMainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = connectivityManager.getActiveNetwork();

                // With no active network the upload is skipped silently, and only the local rated
                // flags remain.
                if (network == null) {
                    return;
                }

                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    try {
                        URL url = new URL("https://dbcasino.example/dbcasinocsv/v1400/feedback/saveFeedback.php");

                        // Check if file exists
                        HttpURLConnection.setFollowRedirects(false);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("HEAD");
                        // Feedback is posted only when the HEAD check returns 200; otherwise it is
                        // dropped without a retry.
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // A second connection with output enabled carries the body as "json="
                            // followed by the JSON text.
                            URLConnection con = url.openConnection();
                            con.setDoOutput(true);
                            try (PrintStream ps = new PrintStream(con.getOutputStream())) {
                                ps.print("json=" + json);

                                // Opening the input stream completes the request; the response
                                // body is not read.
                                con.getInputStream().close();
                            }
                        }
                        urlConnection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The worker thread ends once the upload is done.
            executor.shutdown();

            // The confirmation appears at once, before the upload ends and whatever its result; a
            // JSONException above skips both the upload and the dialog.
            mMainActivity.showDialog(getString(R.string.dailyFeedbackSaveDialog), true, view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
