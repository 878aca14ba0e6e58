// Plain stand-in for the unavailable Flurry analytics service, written from the app's calls: it
// sends nothing anywhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Analytics calls are accepted and dropped.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onPageView() {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    /**
     * The API key and context are ignored and no session starts, unlike Flurry, which starts one
     * for that key.
     */
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }
}
