package com.bridetra.platform.single.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.util.PayResultHelper;

/**
 * 需要两条短信的计费: 第一条发送成功后再发第二条, 两条都发送成功时订单支付成功, 任一条失败则支付失败(3011).
 */
public class DoubleSmsSender extends BroadcastReceiver
{
	private static final String ACTION_SMS_SENT = "com.bridetra.platform.single.sms.DOUBLE_SMS_SENT";
	
	private final Context context;
	private final String[] numbers;
	private final String[] messages;
	private final LocalOrder payInfo;
	
	public DoubleSmsSender(Context context, String number1, String message1, String number2, String message2,
			LocalOrder payInfo)
	{
		this.context = context;
		this.numbers = new String[] { number1, number2 };
		this.messages = new String[] { message1, message2 };
		this.payInfo = payInfo;
	}
	
	public void send()
	{
		context.registerReceiver(this, new IntentFilter(ACTION_SMS_SENT));
		try
		{
			sendSms(0);
		}
		catch (RuntimeException e)
		{
			context.unregisterReceiver(this);
			throw e;
		}
	}
	
	private void sendSms(int index)
	{
		Intent sent = new Intent(ACTION_SMS_SENT).setPackage(context.getPackageName()).putExtra("index", index);
		SmsManager.getDefault().sendTextMessage(numbers[index], null, messages[index],
				PendingIntent.getBroadcast(context, index, sent, PendingIntent.FLAG_UPDATE_CURRENT), null);
	}
	
	@Override
	public void onReceive(Context receiverContext, Intent intent)
	{
		int index = intent.getIntExtra("index", 0);
		if (getResultCode() != Activity.RESULT_OK)
		{
			context.unregisterReceiver(this);
			PayResultHelper.notifyResult(context, -1, -1, -1, "短信发送失败");
			payInfo.onPayFailed();
		}
		else if (index == 0)
		{
			sendSms(1);
		}
		else
		{
			context.unregisterReceiver(this);
			payInfo.onPayResult(true);
		}
	}
}
