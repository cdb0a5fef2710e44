/* Stand-in for the Facebook SDK (sign-in and app events are not rebuilt here): only what the app calls. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public interface InitializeCallback {
        void onInitialized();
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        callback.onInitialized();
    }

    /** Nothing is logged automatically here: the app's own events go to the Android log (AppEventsLogger). */
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
