/*
 * Main-thread side of the Alipay flow. PayThread posts the SDK's result string as message 1; this
 * handler parses it, reports success or failure to the shared PayController, and records a status
 * string for the order in the local store. It reads the current order and activity from the
 * AlipayPayHandler it was built with.
 */
package com.bridetra.platform.single.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bridetra.platform.single.alipay.AlipayResult;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.util.Config;

//处理支付宝SDK返回的支付结果
class PayResultHandler extends Handler
{
	final AlipayPayHandler controller;
	
	PayResultHandler(AlipayPayHandler alipayPayHandler)
	{
		// The no-argument Handler constructor binds to the looper of the creating thread, so the
		// handler must be built on a thread that has one, normally the main thread.
		super();
		controller = alipayPayHandler;
	}

	public void handleMessage(Message msg)
	{
		try
		{
			String result = (String) msg.obj;
			String payStatus = "1";
			// Only what == 1 is handled; other messages pass on to super with no status written.
			switch (msg.what)
			{
			case 1: 			// sdk支付
				DKOrderInfoData dkOrderInfoData = new DKOrderInfoData();
				dkOrderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_ALIPAY);
				dkOrderInfoData.setDkOrderPrice(controller.order.price);
				dkOrderInfoData.setDkOrderProductId(controller.order.productId);
				dkOrderInfoData.setDkOrderId(controller.order.orderId);
				dkOrderInfoData.setDkOrderPrice_Original(controller.order.getOriginalPrice());
				boolean flag = false;
				
				try
				{
					AlipayResult payResult = new AlipayResult(result);
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "9000"代表支付成功
					payResult.parse();
					// verified changes only which codes are told apart: when it is true, 6001 gets
					// its own status "6" and code 3012; when it is false, every code except 9000
					// is a failure.
					flag = payResult.verified;
					String resultStatus = payResult.resultStatus;
					if (flag)
					{
						// 9000 succeeds whether or not the result was verified: status "3", alipay
						// is remembered as the last successful third-party pay, 3010 is reported,
						// and the activity is finished.
						if (TextUtils.equals(resultStatus, "9000"))
						{
							payStatus = "3";
							Config.getInstance(controller.activity)
									.putString("share_last_thirdpay_success", "alipay");
							dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
							ServiceLocator.getInstance().getPayManager().getPayController()
									.onPayResult(3010, dkOrderInfoData);
							controller.activity.finish();
						} 
						else if (TextUtils.equals(resultStatus, "6001"))
						{
							payStatus = "6";
							// Unlike the other failure paths, this one does not set the order
							// status to FAIL, and showPayFailed runs before the result is
							// reported.
							controller.showPayFailed(controller.activity);
							ServiceLocator.getInstance().getPayManager().getPayController()
									.onPayResult(3012, dkOrderInfoData);
						}
						else
						{
							payStatus = "2";
							dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
							controller.showPayFailed(controller.activity);
							ServiceLocator.getInstance().getPayManager().getPayController()
									.onPayResult(3011, dkOrderInfoData);
						}
					}
					else
					{
						if (TextUtils.equals(resultStatus, "9000"))
						{
							payStatus = "3";
							Config.getInstance(controller.activity)
									.putString("share_last_thirdpay_success", "alipay");
							dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
							ServiceLocator.getInstance().getPayManager().getPayController()
									.onPayResult(3010, dkOrderInfoData);
							controller.activity.finish();
						} 
						else
						{
							payStatus = "2";
							dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
							controller.showPayFailed(controller.activity);
							ServiceLocator.getInstance().getPayManager().getPayController()
									.onPayResult(3011, dkOrderInfoData);
						}
					}
				} 
				catch (Exception e)
				{
					// A parse error counts as a failure, with status "2" and code 3011.
					e.printStackTrace();
					payStatus = "2";
					dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
					controller.showPayFailed(controller.activity);
					ServiceLocator.getInstance().getPayManager().getPayController()
							.onPayResult(3011, dkOrderInfoData);
				} 
				finally
				{
					// Runs for each outcome of case 1, including the exception path, so the local
					// order gets the status chosen above.
					LocalOrderStore.getInstance(controller.activity)
							.updateOrderStatus(controller.order.getLocalOrderId(), payStatus);
				}
				
				break;
			}
			
			super.handleMessage(msg);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
