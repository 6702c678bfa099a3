/*
 * Forwards debug and error messages straight to android.util.Log with the caller's tag.
 */
package com.eldara.boocaacare.util;

import android.util.Log;

/**
 * Log helpers.
 */
public class NLogUtil {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
