/*
 * Shows a short toast on the activity's UI thread, so it can be called from background threads and
 * billing callbacks.
 */
package com.dalvevo.game.utiltools;

import android.app.Activity;
import android.widget.Toast;

public class ToastTools {
    public void toast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
