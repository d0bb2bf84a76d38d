package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 配置键：应用 meta-data 中的 appkey，以及由它得出的配置前缀。
 */
public final class ConfigKeys {
    private static final String META_APPKEY = "DKSDK_APPKEY";

    private ConfigKeys() {
    }

    /** 应用 manifest 中 application 的 meta-data DKSDK_APPKEY，没有时为 null。 */
    public static String getAppKey(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(META_APPKEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 支付通道权重等按应用保存的配置键的前缀。 */
    public static String getPrefix(Context context) {
        return getAppKey(context) + "_weight";
    }
}
