/*
 * Reads the installed version code from PackageManager, stores it under a single preferences key,
 * and compares the two when asked.
 */
package com.sydera.endocrinology.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Remembers the version code the push registration was made for.
 */
public class ApplicationVersionHelper {

    private static final String KEY_APPLICATION_VERSION_CODE = "application_version_code";

    public static boolean isApplicationVersionCodeEqualsSavedApplicationVersionCode(Context context) {
        // Integer.MIN_VALUE is the fallback when nothing has been saved, so before the first save
        // this returns false for any version code other than MIN_VALUE.
        return getVersionCode(context) == PreferencesHelper.restoreIntValue(context, KEY_APPLICATION_VERSION_CODE, Integer.MIN_VALUE);
    }

    public static void putCurrentPackageVersionInPreferences(Context context) {
        PreferencesHelper.saveIntValue(context, KEY_APPLICATION_VERSION_CODE, getVersionCode(context));
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so a missing package is not an expected case and
            // is raised as an unchecked exception rather than returned as a value.
            throw new IllegalStateException(e);
        }
    }
}
