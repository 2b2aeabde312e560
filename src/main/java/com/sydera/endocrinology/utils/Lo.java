package com.sydera.endocrinology.utils;

import android.util.Log;

/**
 * Logger. An instance logs under its owner's simple class name; the static methods log under a
 * given tag or the app's tag. Nothing is logged until setLogPermission(true) is called. Messages
 * with arguments are formatted with String.format; a message without arguments is logged as is.
 */
public class Lo {

    private static final String APP_TAG = "endocrinology";

    private static boolean logPermission = false;

    private final String tag;

    public Lo(Object owner) {
        tag = owner.getClass().getSimpleName();
    }

    public static void setLogPermission(boolean permission) {
        logPermission = permission;
    }

    public void g(String message, Object... args) {
        if (logPermission) Log.d(tag, format(message, args));
    }

    public void gi(String message, Object... args) {
        if (logPermission) Log.i(tag, format(message, args));
    }

    public void ge(String message, Object... args) {
        if (logPermission) Log.e(tag, format(message, args));
    }

    public static void ggd(String message, Object... args) {
        if (logPermission) Log.d(APP_TAG, format(message, args));
    }

    public static void ggi(String tag, String message, Object... args) {
        if (logPermission) Log.i(tag, format(message, args));
    }

    public static void gtd(String tag, String message) {
        if (logPermission) Log.d(tag, String.valueOf(message));
    }

    public static void gti(String tag, String message) {
        if (logPermission) Log.i(tag, String.valueOf(message));
    }

    public static void gtw(String tag, String message) {
        if (logPermission) Log.w(tag, String.valueOf(message));
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
