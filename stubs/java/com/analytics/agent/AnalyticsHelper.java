// Stand-in for the analytics agent: there is no analytics service here, so each call is only
// logged under the tag "Analytics".
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public final class AnalyticsHelper {
    public static void onResume(Context context) {
        Log.i("Analytics", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("Analytics", "onPause " + context.getClass().getSimpleName());
    }
}
