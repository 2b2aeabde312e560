/*
 * Loads the URL from the intent into a WebView with JavaScript enabled, under an action bar titled
 * from the intent or, failing that, the sydera string. Until the user first touches the page,
 * every link navigation is loaded inside the WebView. After that touch, each link is handed to an
 * external ACTION_VIEW activity instead. The action bar's loader shows from page start until the
 * page finishes or fails. shouldOpen and baseUrlWasOpened survive recreation through the saved
 * state; userClicked does not and starts as false again.
 */
package com.sydera.endocrinology.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.TrackingHelper;
import com.sydera.endocrinology.widgets.OncActionBar;

public class WebViewActivity extends BaseActivity {

    protected static final String KEY_SHOULD_OPEN = "should_open";
    protected static final String KEY_BASE_URL_WAS_OPENED = "base_url_was_opened";
    protected static final String KEY_URL = "url";
    protected static final String KEY_TITLE = "title";
    final Lo lo = new Lo(this);
    private boolean shouldOpen = false;
    private boolean baseUrlWasOpened = false;
    private boolean userClicked = false;


    /**
     * The title may be null; onCreate then falls back to the sydera string.
     */
    public static void start(Context context, String url, String title){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view_activity);

        final String urlToShow = getIntent().getStringExtra(KEY_URL);
         lo.g("urlToShow = %s", urlToShow);


        final WebView view = (WebView) findViewById(R.id.web_view);
        view.getSettings().setJavaScriptEnabled(true);


        final OncActionBar actionBar = (OncActionBar) findViewById(R.id.action_bar_simple);
        actionBar.setOnBackPressedListener(new OncActionBar.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                finish();
            }
        });


        // Restores the two flags saved in onSaveInstanceState after recreation.
        if (savedInstanceState != null) {
            shouldOpen = savedInstanceState.getBoolean(KEY_SHOULD_OPEN, false);
            baseUrlWasOpened = savedInstanceState.getBoolean(KEY_BASE_URL_WAS_OPENED, false);
        }

        view.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                lo.g("shouldOverrideUrlLoading url = %s", url);

                // Navigations before any touch, such as redirects during the first load, stay in
                // the WebView and set baseUrlWasOpened.
                if (!userClicked ) {
                    baseUrlWasOpened = true;
                    view.loadUrl(url);

                }else{

                // After a touch, the link opens in another app while this page stays put.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // no installed app opens this link: the page stays as it is
                }
                }
                // Returning true in both branches means the WebView never follows a link by
                // itself; the first branch loads it explicitly.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                 lo.g("onPageStarted4 url = %s", url);
                actionBar.showLoader();
                // True only when the starting page is exactly the intent's URL; urlToShow must be
                // non-null here.
                shouldOpen = urlToShow.equals(url);
                 //links are opened externally only after the user has touched the page
                view.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						  // Only a press on the web view sets the flag. Returning false lets the
						  // WebView still receive the touch.
						  if (v.getId() == R.id.web_view && event.getAction() == MotionEvent.ACTION_DOWN)
                                 userClicked = true;
						return false;
					}
				});
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                actionBar.hideLoader();
                lo.g("onPageFinished url = %s", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                actionBar.hideLoader();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // start always puts the extras, so getExtras is present when launched that way.
        String title = getIntent().getExtras().getString(KEY_TITLE);
        if (title == null)
             title = getString(R.string.sydera);
        actionBar.setTitle(title);

        view.loadUrl(urlToShow);

        //tracker
        FlurryAgent.onPageView();

    }




    @Override
    protected void onStart() {
        super.onStart();
        TrackingHelper.onStartSession(this, getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingHelper.onEndSession(this, getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the two navigation flags for restoring in onCreate.
        outState.putBoolean(KEY_BASE_URL_WAS_OPENED, baseUrlWasOpened);
        outState.putBoolean(KEY_SHOULD_OPEN, shouldOpen);
    }
}
