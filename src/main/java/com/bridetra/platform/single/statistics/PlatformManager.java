package com.bridetra.platform.single.statistics;

import android.content.Context;

import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.Logger;

/**
 * 统计事件，只在本地记录：写日志；reportEvent 另在 Config 中累加该事件码的次数。
 */
public final class PlatformManager {
    private static PlatformManager instance;
    private static Logger logger = Logger.getLogger(PlatformManager.class.getSimpleName());

    private PlatformManager() {
    }

    public static synchronized PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    public void onEvent(String eventId, String key, String value, int count) {
        recordEvent(eventId, key, value, count);
    }

    public void trackEvent(String eventId, String key, String value, int count) {
        recordEvent(eventId, key, value, count);
    }

    public void logEvent(String eventId, String key, String value, int count) {
        recordEvent(eventId, key, value, count);
    }

    public void recordEvent(String eventId, String key, String value, int count) {
        logger.debug("event " + eventId + " " + key + "=" + value + " count " + count);
    }

    public void reportEvent(Context context, String code, String name) {
        Config config = Config.getInstance(context);
        String key = "stat_" + code;
        int total = config.getInt(key) + 1;
        config.putInt(key, total);
        logger.debug("report " + code + " " + name + " total " + total);
    }
}
