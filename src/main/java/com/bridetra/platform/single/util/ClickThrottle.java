package com.bridetra.platform.single.util;

import android.os.SystemClock;

/**
 * 防止连续点击。
 */
public final class ClickThrottle {
    private static long lastClickTime;

    private ClickThrottle() {
    }

    /** 距上次点击不到 interval 毫秒时为 true；否则记下这次点击。 */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
