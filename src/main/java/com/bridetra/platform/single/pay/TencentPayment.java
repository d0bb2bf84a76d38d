package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.model.LocalOrder;

/**
 * 腾讯(微信)支付, Config tencentpay_type 不为1时使用: 平台只以微信支付插件(tencentpay_type 1, WeChatPayment)
 * 提供微信支付, 本游戏没有开通, handleArgs 的订单(LocalOrder)记为未成功并以失败(3011)回调.
 */
public class TencentPayment extends PayChannelBase
{
	@Override
	public void start(Object... args)
	{
		LocalOrder order = (LocalOrder) args[0];
		order.setPayChannel("tencentmm");
		reportResult(3011, order, null);
	}
}
