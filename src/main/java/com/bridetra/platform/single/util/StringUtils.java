package com.bridetra.platform.single.util;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean haveContent(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** 定长字段：左边补 0，过长时保留右边 width 位。 */
    public static String format(String s, int width) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - width);
    }
}
