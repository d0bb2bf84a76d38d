package com.bramelio.wechatpay.plugin.log;

import android.util.Log;

public final class PayLog
{
	public static void debug(String message)
	{
		Log.d("bramelio", String.valueOf(message));
	}

	public static void info(String message)
	{
		Log.i("bramelio", String.valueOf(message));
	}
}
