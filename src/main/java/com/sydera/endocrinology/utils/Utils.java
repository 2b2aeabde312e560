package com.sydera.endocrinology.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers for dates and the application's state.
 */
public class Utils {

    /**
     * Format of the article publish dates, e.g. "Mar 5, 2014".
     */
    public static final DateFormat mainDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);

    /**
     * True when the task in front belongs to another application, so this one went to the
     * background.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }
}
