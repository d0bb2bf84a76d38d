/*
 * Runs the blocking Alipay PayTask off the main thread and hands the raw result string to the
 * controller's handler as message what 1, which PayResultHandler parses.
 */
package com.bridetra.platform.single.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

//支付信息请求
class PayThread extends Thread
{
	final AlipayPayHandler controller;
	private final String orderString;
	
	PayThread(AlipayPayHandler alipayPayHandler, String orderInfo)
	{
		super();
		controller = alipayPayHandler;
		orderString = orderInfo;
	}

	public void run()
	{
		// 构造PayTask 对象
		PayTask alipay = new PayTask(controller.activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderString, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		controller.handler.sendMessage(msg);
	}
}
