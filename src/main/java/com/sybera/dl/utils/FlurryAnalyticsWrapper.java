package com.sybera.dl.utils;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class FlurryAnalyticsWrapper {
    private static final String API_KEY = "YOUR_FLURRY_API_KEY";

    // increment the page view count. Should be called when a view is displayed.
    protected static void incrementPageView() {
        FlurryAgent.onPageView();
    }
    
    // enables event logging and calls onStartSession
    protected static void startFlurrySession(Context context) {
        // Event logging is switched on at every session start, ahead of onStartSession.
        FlurryAgent.setLogEvents(true);
        FlurryAgent.onStartSession(context, API_KEY);
    }

    protected static void endFlurrySession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    // log an event with no parameters passed in
    protected static void logFlurryEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    // convenience method which will build the event parameters
    protected static void logFlurryEvent(String eventName, String parameter, String value) {
        // Wraps the single pair in a one-entry map so that every event with parameters goes
        // through the map overload. For example, ("PubId", "42") becomes {PubId=42}.
        Map<String, String> params = new HashMap<>();
        params.put(parameter, value);
        logFlurryEvent(eventName, params);
    }

    // calls Flurry to log the event passed in along with the parameters
    protected static void logFlurryEvent(String eventName, Map<String, String> parameters) {
        FlurryAgent.logEvent(eventName, parameters);
    }
}
