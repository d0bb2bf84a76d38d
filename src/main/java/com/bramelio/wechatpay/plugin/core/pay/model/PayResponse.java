package com.bramelio.wechatpay.plugin.core.pay.model;

import com.bramelio.wechatpay.plugin.b.TradeResult;

import java.util.HashMap;

public class PayResponse
	implements com.bramelio.wechatpay.plugin.c.c.a.PayResult
{
	public int state;

	public int stage;

	public String code;

	public TradeResult status;

	public HashMap params;
}
