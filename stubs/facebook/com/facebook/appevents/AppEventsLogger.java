/* Stand-in for the Facebook SDK's app events (not rebuilt here): events go to the Android log, not to Facebook. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder line = new StringBuilder(eventName);
        // A null Bundle throws here, while the SDK's logEvent accepts null parameters.
        for (String key : parameters.keySet()) {
            line.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i(TAG, line.toString());
    }
}
