/*
 * Filters out repeated taps using one static timestamp shared by every caller.
 */
package com.dalvevo.game.utiltools;

import android.os.SystemClock;

public class ButtonClickUtil {
    private static long lastClickTime;

    /**
     * 两次点击间隔不足 500 毫秒，视为重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        // A rejected tap leaves lastClickTime unchanged, so taps at 1000, 1300 and 1600 ms accept
        // the first and the last.
        if (0 < interval && interval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
