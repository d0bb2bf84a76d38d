package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.util.Logger;

/**
 * 联通沃商店支付.
 * handleArgs 的数据是要支付的 LocalOrder. 本版本没有该通道的计费模块, 订单以支付失败回调.
 */
public class WoStorePayHandler extends PayChannelBase
{
	Logger logger = Logger.getLogger(WoStorePayHandler.class.getSimpleName());
	
	@Override
	public void start(Object... args)
	{
		LocalOrder order = (LocalOrder) args[0];
		logger.debug("沃商店计费模块不可用, 订单支付失败: " + order.orderId);
		reportPayFailed(order);
	}
}
