/*
 * Static Logcat helpers that all write under one tag.
 */
package com.dalvevo.game.utiltools;

import android.util.Log;

public class LogTools {
    private static final String TAG = "EgameSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        // valueOf turns a null message into "null"; the other helpers pass msg on unchanged.
        Log.w(TAG, String.valueOf(msg));
    }

    /**
     * k logs at info level, the same as i.
     */
    public static void k(String msg) {
        Log.i(TAG, msg);
    }
}
