package com.bramelio.wechatpay.plugin.pay.step;

import com.bramelio.wechatpay.plugin.core.pay.model.PayResponse;

public abstract interface PayStep
{
	public abstract PayResponse process(int step, String... data);
}
