package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.model.LocalOrder;

/**
 * 移动银贝壳(YBK)支付: handleArgs 的数据是要支付的 LocalOrder, 按短信通道 cm_ybk 发送计费短信.
 */
public class CmmmPayHandler extends PayChannelBase
{
	@Override
	public void start(Object... args)
	{
		payBySms((LocalOrder) args[0], "cm_ybk");
	}
}
