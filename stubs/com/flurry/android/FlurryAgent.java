// Stand-in for Flurry analytics (not served), written for this app; see README.md.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry analytics' FlurryAgent (not served). It sends nothing: while logging is
 * enabled it writes the sessions, page views and events the app reports to the log, with the user
 * id the app set.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean logEnabled;
    private static boolean logEvents;
    private static String userId;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setReportLocation(boolean reportLocation) {
        log("reportLocation=" + reportLocation);
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        log("captureUncaughtExceptions=" + capture);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void onStartSession(Context context, String apiKey) {
        log("session started: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        log("session ended: " + context.getClass().getSimpleName());
    }

    public static void onPageView() {
        log("page view");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEvents) {
            log("event " + eventId + " " + parameters + ", user " + userId);
        }
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
