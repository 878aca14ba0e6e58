// Small working replacement of the unavailable com.telrelor.commons library, written from the app's calls.
package com.telrelor.commons;

import android.content.Context;
import android.util.Log;

/**
 * android.util.Log under the tag given to setup.
 */
public class Logger {
    private static String sTag = "Logger";

    public static void setup(Context context, String tag) {
        sTag = tag;
    }

    public static void d(String message) {
        Log.d(sTag, String.valueOf(message));
    }

    public static void d(String message, Throwable throwable) {
        Log.d(sTag, String.valueOf(message), throwable);
    }

    public static void w(String message) {
        Log.w(sTag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(sTag, String.valueOf(message));
    }
}
