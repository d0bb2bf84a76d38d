package com.bramelio.wechatpay.plugin.pay;

public interface PayUi
{
	void showMessage(String message);
}
