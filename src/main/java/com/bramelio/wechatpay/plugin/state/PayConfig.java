package com.bramelio.wechatpay.plugin.state;

public final class PayConfig
{
	// the pay gateway's address, set by the caller
	public static String url = "";
}
