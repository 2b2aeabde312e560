/*
 * Shows a splash layout, then a sponsor image if one is ready, then routes to the articles list or
 * the login screen. onCreate starts GCM activation on a background AsyncTask, schedules the first
 * delay on a Handler, and requests an ad through CommandService. AdsReceiver binds the returned
 * banner to the sponsor ImageView. When the delay ends, the sponsor screen replaces the splash for
 * one more delay only if that view already has a drawable. Pending Handler callbacks are removed
 * on destroy, on a failed ad request and on an invalid token, so a queued delay cannot navigate
 * afterwards.
 */
package com.sydera.endocrinology.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.sydera.endocrinology.GCMIntentService;
import com.sydera.endocrinology.OncApplication;
import com.sydera.endocrinology.R;
import com.sydera.endocrinology.service.BaseReceiver;
import com.sydera.endocrinology.service.CommandResultReceiver;
import com.sydera.endocrinology.service.CommandService;
import com.sydera.endocrinology.service.ServiceCommand;
import com.sydera.endocrinology.service.ads.AdsResponse;
import com.sydera.endocrinology.service.ads.GetAdsCommand;
import com.sydera.endocrinology.service.ads.GetAdsRequest;
import com.sydera.endocrinology.utils.DialogManager;
import com.sydera.endocrinology.utils.ErrorsHelper;
import com.sydera.endocrinology.utils.ImageCache;
import com.sydera.endocrinology.utils.Lo;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;

public class SplashScreenActivity extends Activity {

    private static final String KEY_SHOULD_START_APP = "should_start_app";
    private static final boolean SHOULD_SHOW_SPONSOR = true;

    private Handler handler;
    /**
     * Delay in milliseconds, used for both the splash phase and the sponsor phase.
     */
    private int firstSplashDelay;
    private boolean shouldStartApp;
    /**
     * Cleared when the first delay ends, so the sponsor screen can show at most once.
     */
    private boolean shouldShowSponsor = SHOULD_SHOW_SPONSOR;
    private View sponsorView;
    private ImageView imageView;
    private boolean sponsorShowed;
    private ImageCache imageCache;
    private final Lo lo = new Lo(this);

    DialogManager dialogManager = new DialogManager(this);

    /**
     * Passing false shows only the splash and then finishes, returning to whatever activity lies
     * beneath it.
     */
    public static void start(Context context, boolean shouldStartApp) {
    	
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra(KEY_SHOULD_START_APP, shouldStartApp);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
        setContentView(R.layout.md_splash_activity);
        
        activateGCM(getApplicationContext());

       handler = new Handler();

        // Defaults to true when the extra is absent, as on a plain launch.
        shouldStartApp = getIntent().getBooleanExtra(KEY_SHOULD_START_APP, true);
        
        // Debug mode overrides both the start and the resume delay.
        firstSplashDelay = shouldStartApp ? getResources().getInteger(R.integer.splash_delay) : getResources().getInteger(R.integer.resume_splash_delay);

        if (getResources().getBoolean(R.bool.debug_mode)) 
        	firstSplashDelay = getResources().getInteger(R.integer.splash_delay_debug);


        // Schedules the first delay before the ad request is sent, so the timer runs no matter how
        // long the request takes.
        onSplashShowed();
        
        
        FlurryAgent.onPageView();
        
        // The sponsor view is built now but only shown if an image is bound to it by the time the
        // first delay ends.
        sponsorView = View.inflate(this, R.layout.sydera_splash_activity,null);
        imageView = (ImageView) sponsorView.findViewById(R.id.image);
         imageCache = ((OncApplication)getApplication()).getImageCache();
        imageCache.bindImage(null, imageView, ImageCache.IMAGE_TYPE_SPLASH);
        
        getAds();
    }

    /**
     * Finishes first. A resume launch (shouldStartApp false) starts nothing else; otherwise a
     * stored token leads to the articles list and no token leads to login.
     */
    private void goToApp() {
        finish();
        if (shouldStartApp) {
            String currentUserToken = PreferencesHelper.getUserToken(this);
            if (currentUserToken != null)
            	ArticlesListActivity.start(this, currentUserToken);
            else
            	LoginActivity.start(this);

        }
    }

    private void onSplashShowed() {
        // With delay d: at d, a bound image shows the sponsor view and reschedules, and at 2d the
        // flag is already false, so goToApp runs. With no image at d, goToApp runs at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 lo.g("onSplashShowed delayed");
                if (shouldShowSponsor) {
                    shouldShowSponsor = false;
                     
                    if ( imageView.getDrawable() != null) {
                         lo.g("onSplashShowed imageView.getDrawable() != null");
                        setContentView(sponsorView);
                        sponsorShowed = true;
                        onSplashShowed();
                        return;
                    }

                }
                goToApp();
            }
        }, firstSplashDelay);
    }

    /**
     * Requests the ad for POSITION_MIDDLE1 with the stored user token; the result arrives on this
     * thread through AdsReceiver.
     */
    private void getAds() {
        CommandResultReceiver mReceiver = new CommandResultReceiver(new Handler());
        mReceiver.setReceiver(new AdsReceiver());
        String uic = PreferencesHelper.getUserToken(this);

        GetAdsCommand command = new GetAdsCommand(mReceiver, new GetAdsRequest (GetAdsRequest.POSITION_MIDDLE1, uic));
        Intent intent = new Intent(this, CommandService.class);
        intent.putExtra(CommandService.EXTRA_COMMAND, command);
        startService(intent);
      }

    private boolean manageDialogCallback(int resultCode) {
        boolean handled = true;
        if (resultCode == ServiceCommand.CODE_SHOW_DIALOG) {
            dialogManager.showProgress("Reauthorizing...", this);
        } else if (resultCode == ServiceCommand.CODE_HIDE_DIALOG) {
            dialogManager.dispose();
        } else if (resultCode == ErrorsHelper.INVALID_UIC) {
            // Drops the pending splash delay so it cannot also navigate after the login screen
            // opens.
            handler.removeCallbacksAndMessages(null);
        	LoginActivity.start(this);

        } else {
            handled = false;
        }
        return handled;
    }


    /**
     * On RESULT_OK it binds the banner image. Any other code not consumed by manageDialogCallback
     * cancels the timer and leaves the splash at once.
     */
    private class AdsReceiver extends BaseReceiver {

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (!manageDialogCallback(resultCode)) {
                    if (resultCode == ServiceCommand.RESULT_OK) {
                        AdsResponse adsResponse = resultData.getParcelable(ServiceCommand.KEY_RESPONSE);
                        imageCache.bindImage(adsResponse.getBannerImg(), imageView, ImageCache.IMAGE_TYPE_SPLASH); 
                     } else {
                         handler.removeCallbacksAndMessages(null);
                         goToApp();
                    }
                }

            }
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
    protected void onResume() {
    	super.onResume();
    	  lo.g("onResume()");
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	  lo.g("onPause()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delay so its runnable cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Static reference to the running registration task, cleared in onPostExecute once activation
     * finishes.
     */
    private static AsyncTask<Void, Void, Void> mRegisterTask;


    public void activateGCM(final  Context c) {
        // Activates GCM in the background.
        mRegisterTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
            	 GCMIntentService.activate(c );
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mRegisterTask = null;
            }

        };
        // Runs GCMIntentService.activate off the UI thread; onCreate does not wait for it.
        mRegisterTask.execute(null, null, null);
        
   }
    
}
