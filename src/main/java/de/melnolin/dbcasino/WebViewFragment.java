/*
 * Hosts one WebView that shows a URL passed in its arguments and keeps link clicks inside the
 * view. It loads the URL on creation only when the "loadURL" argument is true. When hosted by
 * MainActivity, it hands that activity its WebView. The field is cleared on pause and teardown, so
 * hosts check it for null before use.
 */
package de.melnolin.dbcasino;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class WebViewFragment extends Fragment {

    /**
     * Non-null only between onCreateView and the next pause or view destruction.
     */
    WebView mWebView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.layout_webview, container, false);

        mWebView = view.findViewById(R.id.webview);
        WebViewClient client = new WebViewClient();
        mWebView.setWebViewClient(client);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultFontSize(14);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        // Needs arguments holding "loadURL" and "url"; with loadURL false the view stays empty
        // until the host loads a URL.
        if (getArguments().getBoolean("loadURL")) {
            mWebView.loadUrl(Objects.requireNonNull(requireArguments().getString("url")));
        }

        // Set the current WebView
        if (getActivity().getLocalClassName().equals("MainActivity")) {
            ((MainActivity) getActivity()).mWebView = mWebView;
            // hide the favourite action
            ((MainActivity) getActivity()).mToolbar.findViewById(R.id.favourite).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView = null;
    }

    private static class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

}
