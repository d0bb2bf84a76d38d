package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.util.Logger;

/**
 * 移动银贝壳(YBK)支付.
 * handleArgs 的数据是要支付的 LocalOrder. 本版本没有该通道的计费模块, 订单以支付失败回调.
 */
public class CmmmPayHandler extends PayChannelBase
{
	Logger logger = Logger.getLogger(CmmmPayHandler.class.getSimpleName());
	
	@Override
	public void start(Object... args)
	{
		LocalOrder order = (LocalOrder) args[0];
		logger.debug("银贝壳计费模块不可用, 订单支付失败: " + order.orderId);
		reportPayFailed(order);
	}
}
