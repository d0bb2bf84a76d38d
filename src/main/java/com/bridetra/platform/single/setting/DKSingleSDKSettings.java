package com.bridetra.platform.single.setting;

import android.content.pm.ActivityInfo;

/**
 * SDK 运行时的全局设置。
 */
public final class DKSingleSDKSettings {
    /** 初始化（交叉推荐等）已完成。 */
    public static boolean CROSSRECOMMEND_INIT_FINSIH = false;
    /** 移动 MM 计费已初始化。 */
    public static boolean MOBILE_MM_INIT_IS_OK = false;
    /** 运营商：cm 移动、cu 联通、ct 电信。 */
    public static String PHONE_MNC;
    /** 屏幕方向，ActivityInfo.SCREEN_ORIENTATION_*（0 横屏，1 竖屏）。 */
    public static int SCREEN_ORIENT = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /** 渠道号，meta-data DKSDK_CHANNELID。 */
    public static String SDK_CHANNELID;

    private DKSingleSDKSettings() {
    }
}
