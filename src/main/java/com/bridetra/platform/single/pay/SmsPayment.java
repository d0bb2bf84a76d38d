package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.model.LocalOrder;

/**
 * 联通沃阅读短信支付: handleArgs 的数据是要支付的 LocalOrder, 按短信通道 cu_woreader 发送计费短信.
 */
public class SmsPayment extends PayChannelBase
{
	@Override
	public void start(Object... args)
	{
		payBySms((LocalOrder) args[0], "cu_woreader");
	}
}
