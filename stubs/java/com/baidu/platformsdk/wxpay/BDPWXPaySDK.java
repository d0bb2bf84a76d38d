package com.baidu.platformsdk.wxpay;

import android.app.Activity;

/**
 * Stand-in for Baidu's WeChat-pay plugin. The plugin is not installed (version 0) and no payment
 * is made: pay and updateApp answer 2 (failed). A test may set {@link #pluginVersion} to a
 * version as if installed, and {@link #paid} to make pay answer 0 (paid).
 */
public class BDPWXPaySDK {

    public static int pluginVersion;
    public static boolean paid;

    public static class PayVersion {
        private final int weiXinPlugInVersion;

        PayVersion(int weiXinPlugInVersion) {
            this.weiXinPlugInVersion = weiXinPlugInVersion;
        }

        public int getWeiXinPlugInVersion() {
            return weiXinPlugInVersion;
        }
    }

    public static PayVersion getBDPWXPayVersion(Activity activity) {
        return new PayVersion(pluginVersion);
    }

    public static void pay(Activity activity, String payJson, IPayCallback callback) {
        if (paid && pluginVersion > 0) {
            callback.onCallback(0, "paid");
        } else {
            callback.onCallback(2, "WeChat-pay plugin version " + pluginVersion + ": not paid");
        }
    }

    public static void updateApp(Activity activity, int toolsVersion, String downloadUrl, IPayCallback callback) {
        callback.onCallback(2, "cannot install WeChat-pay plugin " + toolsVersion + " from " + downloadUrl);
    }
}
