package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask. No payment is made: pay returns the result string
 * {@code resultStatus={4000};memo={...};result={}} (not paid), unless a test has set {@link #paid},
 * when it returns status 9000 with the order string and {@code success="true"} as the result.
 * The format is the one alipay.AlipayResult reads.
 */
public class PayTask {

    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={paid};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={no Alipay on this device};result={}";
    }
}
