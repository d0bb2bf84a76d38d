package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for Unicom's billing SDK: a payment is never made, so every pay answers flag 2
 * (failed), unless a test has set {@link #paid}, when it answers flag 1 (paid).
 */
public class Utils {

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, int resultType, String msg);
    }

    public static boolean paid;

    private static final Utils instance = new Utils();

    public static Utils getInstances() {
        return instance;
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        if (paid) {
            listener.PayResult(payCode, 1, 0, "paid");
        } else {
            listener.PayResult(payCode, 2, 0, "no Unicom billing on this device");
        }
    }
}
