package com.bridetra.platform.single.pay;

import android.app.Activity;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.unicom.dcLoader.Utils;

/**
 * 联通沃商店支付: handleArgs 的数据是要支付的 LocalOrder, 以道具id为计费代码调用沃商店计费;
 * 结果 1 成功(关闭支付界面), 3 取消, 其他为失败.
 */
public class WoStorePayHandler extends PayChannelBase implements Utils.UnipayPayResultListener
{
	private Activity activity;
	private LocalOrder order;
	
	@Override
	public void start(Object... args)
	{
		activity = ServiceLocator.getInstance().getSettings().getContainerActivity();
		order = (LocalOrder) args[0];
		order.setPayChannel("wostore");
		LocalOrderStore.getInstance(activity).insertOrder(order);
		Utils.getInstances().pay(activity, order.productId, this);
	}
	
	@Override
	public void PayResult(String payCode, int flag, int resultType, String msg)
	{
		reportResult(flag == 1 ? 3010 : flag == 3 ? 3012 : 3011, order, null);
		if (flag == 1)
			activity.finish();
	}
}
