/*
 * Wraps FlurryAgent analytics. A lazily created singleton reads the Flurry key from resources once
 * and uses it to open sessions. setupFlurryOptions is a static call that turns on logging, event
 * logging, location reporting and uncaught-exception capture. onStartSession and onEndSession log
 * the activity name and forward to FlurryAgent.
 */
package com.sydera.endocrinology.utils;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.sydera.endocrinology.OncApplication;
import com.sydera.endocrinology.R;

/**
 * Send statistics to flurry
 *
 */
public class FlurryHelper {

    private static FlurryHelper instance;

    private final Lo lo = new Lo(this);

    private String accessKey;

    private FlurryHelper(Context ctx) {
        accessKey = ctx.getString(R.string.flurry_key);
    }

    /**
     * Set FlurryAgent parameters
     */
    public static void setupFlurryOptions() {
        Lo.ggd("setupFlurryOptions()");
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setReportLocation(true);
        FlurryAgent.setCaptureUncaughtExceptions(true);
    }

    public static FlurryHelper getInstance() {
        // Created on the first call without locking. The key is read from the application's static
        // context at that point only.
        if (instance == null) {
            instance = new FlurryHelper(OncApplication.getStaticContext());
        }
        return instance;
    }

    public void onStartSession(Context context, String activityName) {
        lo.gi(String.format("FLURRY onStartSession, activityName=%s", activityName));
        FlurryAgent.onStartSession(context, accessKey);
    }

    public void onEndSession(Context context,String activityName) {
        lo.gi("FLURRY onEndSession, activityName=" + activityName);
        FlurryAgent.onEndSession(context);
    }

}
