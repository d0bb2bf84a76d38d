package com.bridetra.platform.single.util;

import com.bridetra.platform.single.task.PayStatusTask;

/**
 * SDK 的常量与共享状态。
 */
public final class AppConfig {
    /** 统计事件：验证码界面提交按钮点击。 */
    public static final String CAPTCHA_SUBMIT_CLICK = "captcha_submit_click";

    /** 游戏下载的来源类型。 */
    public static final int TYPE_LOBBY_AD = 1;
    public static final int TYPE_FLOAT_AD = 2;
    public static final int TYPE_IN_GAME_AD = 3;
    public static final int TYPE_NOTICE = 4;
    public static final int TYPE_GAME_DETAIL_FLOAT = 5;
    public static final int TYPE_GAME_DETAIL = 6;
    public static final int TYPE_SUSPEND2 = 7;
    public static final int TYPE_BOUTIQUE = 8;
    /** 推荐页的 banner，属于大厅广告。 */
    public static final int SOURCE_BANNER = TYPE_LOBBY_AD;

    /** 运营商（cm/cu/ct）。 */
    public static String operator;

    /** 游戏卡支付后查询订单状态的任务。 */
    public static PayStatusTask statusTask;

    private AppConfig() {
    }
}
