package com.bramelio.wechatpay.plugin.Presenter.a;

public interface PayResultListener {

    void onPayResult(com.bramelio.wechatpay.plugin.c.c.a.PayResult result);
}
