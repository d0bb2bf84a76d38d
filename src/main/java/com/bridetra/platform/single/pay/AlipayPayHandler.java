package com.bridetra.platform.single.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * 支付宝支付: 保存订单, 在 PayThread 中调用支付宝SDK, 结果由 PayResultHandler 处理.
 * handleArgs 的数据是要支付的 LocalOrder.
 */
public class AlipayPayHandler extends PayChannelBase
{
	Activity activity;
	Handler handler = new PayResultHandler(this);
	LocalOrder order;
	
	@Override
	public void start(Object... args)
	{
		activity = ServiceLocator.getInstance().getSettings().getContainerActivity();
		order = (LocalOrder) args[0];
		order.setPayChannel("alipay");
		LocalOrderStore.getInstance(activity).insertOrder(order);
		String orderInfo = "out_trade_no=\"" + order.orderId + "\"&subject=\"" + order.productName
				+ "\"&total_fee=\"" + order.getPayPrice() + "\"";
		new PayThread(this, orderInfo).start();
	}
	
	void showPayFailed(Activity activity)
	{
		Toast.makeText(activity, ResourceUtil.getString(activity, "dk_payment_order_failed"), Toast.LENGTH_LONG).show();
	}
}
