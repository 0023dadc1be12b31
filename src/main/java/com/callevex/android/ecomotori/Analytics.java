/*
 * Builds a Bundle of parameters for each call and logs it through the FirebaseAnalytics instance
 * of the given Context. Actions are logged under the event name ui_event and screens under
 * screen_view. The shorter overloads pass a null dimension, which leaves that key out of the
 * bundle rather than storing a null.
 */
package com.callevex.android.ecomotori;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * UI events and screen views, logged to Firebase Analytics. The optional dimension carries the
 * station id.
 */
public class Analytics {

    public static void trackEvent(Context context, String category, String action, String label, long value) {
        trackEvent(context, category, action, label, value, null);
    }

    public static void trackEvent(Context context, String category, String action, String label, long value, String dimension) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        bundle.putLong("value", value);
        if (dimension != null) bundle.putString("dimension", dimension);
        // The instance is fetched from the Context on every call and none is kept here, so callers
        // need no set-up step before logging.
        FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
    }

    public static void trackScreen(Context context, String screen) {
        trackScreen(context, screen, null);
    }

    public static void trackScreen(Context context, String screen, String dimension) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        if (dimension != null) bundle.putString("dimension", dimension);
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", bundle);
    }
}
