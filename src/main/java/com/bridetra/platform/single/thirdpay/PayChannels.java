package com.bridetra.platform.single.thirdpay;

/**
 * SDK内置的第三方支付通道：支付宝、微信、易宝（游戏点卡）
 */
public class PayChannels {
	public static final String[] CHANNELS = { "alipay", "tencentmm", "yeepay" };
}
