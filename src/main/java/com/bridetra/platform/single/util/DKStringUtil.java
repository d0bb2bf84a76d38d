package com.bridetra.platform.single.util;

public final class DKStringUtil {
    private DKStringUtil() {
    }

    public static boolean isEmpty(String s) {
        return !StringUtils.haveContent(s);
    }
}
