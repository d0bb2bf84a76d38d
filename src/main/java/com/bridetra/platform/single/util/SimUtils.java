package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimUtils {
    public enum Operator {
        ChinaMobile, ChinaUnicom, ChinaTelcom
    }

    private SimUtils() {
    }

    /** SIM 卡的 IMSI；没有 SIM 卡或没有读取权限时为 null。 */
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
