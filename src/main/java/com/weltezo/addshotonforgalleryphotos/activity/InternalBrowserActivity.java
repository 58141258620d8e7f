/*
 * Shows a web page inside the app by loading the launching intent's data URI, stored in mUrl, into
 * an embedded WebView. handleIntent runs from onCreate, again for every new intent, and from
 * onResume while mUrl is still null. It wires the toolbar, the WebView clients and the retry
 * button, then passes mUrl to loadUrl. loadUrl shows either the WebView or the no-internet panel
 * depending on connectivity, and the retry button repeats that check with the same mUrl. Page
 * progress from the chrome client drives the progress bar, and the toolbar title is always the
 * privacy-policy string resource.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

public class InternalBrowserActivity extends Activity implements View.OnClickListener {
    private static final String ARG_URL_LINK = "urllink";
    private static final String ARG_URL_TITLE = "urltitle";
    private WebView mWebViewInternalBrowser;
    private ProgressBar mProgressBar;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private String mUrl;
    private View mViewNoInternet;
    private TextView mTextViewToolbarTitle;
    private RelativeLayout mToolbarImageViewBack;

    static {
        // Loads the native library named Native once, when the class is first initialized; if it
        // can't be found, initialization fails with UnsatisfiedLinkError before any activity code
        // runs.
        System.loadLibrary("Native");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.fragment_web_browser);
        mToolbarImageViewBack = findViewById(R.id.toolbar_back);
        mTextViewToolbarTitle = findViewById(R.id.toolbar_title);
        mProgressBar = findViewById(R.id.progress_bar);
        mWebViewInternalBrowser = findViewById(R.id.webview_internal);
        mViewNoInternet = findViewById(R.id.include_no_internet);
        // Views must be bound first, because handleIntent writes to the toolbar, the WebView and
        // the no-internet panel.
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces what getIntent returns, so handleIntent reads the new intent's URI
        // instead of the one the activity was first started with.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {

        String title = "";
        Intent intent = getIntent();
        // Only the data URI is read; when it is absent, mUrl keeps whatever value it already had.
        Uri intentData = intent.getData();
        if (intentData != null) {
            title = intentData.getPath();
            mUrl = intentData.toString();

            // a root or empty path leaves nothing to build a title from
            if (title != null && title.length() > 1) {
                title = title.replace("-app", " ");
                title = title.replace("-", " ");
                title = title.replace("_", " ");
                title = title.replace(".html", " ");
                title = title.replace("video", " ");
                title = title.replace("mi", "MI");
                title = title.substring(1);

                String cap = title.substring(0, 1).toUpperCase() + title.substring(1);
            }
        }


        mTextViewToolbarTitle.setText(getString(R.string.help_privacy_policy));
        mToolbarImageViewBack.setOnClickListener(this);

        mWebViewInternalBrowser.setWebViewClient(new WebViewClientDemo());
        mWebViewInternalBrowser.setWebChromeClient(new WebChromeClientDemo());
        loadUrl(mUrl);

        // The retry control lives inside the included no-internet layout, so it is looked up from
        // that view rather than from the activity.
        TextView textview_try_again = mViewNoInternet.findViewById(R.id.textview_try_again);
        textview_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(mUrl);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate and onNewIntent have loaded the page already; a resume keeps where the user is
        if (mUrl == null) {
            handleIntent();
        }
    }

    /**
     * Checks connectivity with a fresh ConnectionDetector on each call and switches which of the
     * two views is visible. When offline, nothing is handed to the WebView, so the page loads only
     * through a later retry.
     */
    private void loadUrl(String url) {

        ConnectionDetector connectionDetector = new ConnectionDetector();
        boolean isOnline = connectionDetector.check_internet(InternalBrowserActivity.this);
        if (isOnline) {
            mViewNoInternet.setVisibility(View.GONE);
            mWebViewInternalBrowser.setVisibility(View.VISIBLE);
            mWebViewInternalBrowser.loadUrl(url);
        } else {
            mWebViewInternalBrowser.setVisibility(View.GONE);
            mViewNoInternet.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    private class WebViewClientDemo extends WebViewClient {

        /**
         * Returning false lets the WebView load link navigations itself, keeping the user on this
         * screen.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return false;
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }
    }

    private class WebChromeClientDemo extends WebChromeClient {

        /**
         * progress runs from 0 to 100. For example, 40 shows the bar at 40, and only exactly 100
         * hides it, so a new load after completion makes the bar visible again.
         */
        public void onProgressChanged(WebView view, int progress) {
            mProgressBar.setProgress(progress);
            if (progress==100) {
                mProgressBar.setVisibility(View.GONE);
            }else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
    public void onBackPressed() {
        super.onBackPressed();
    }
}
