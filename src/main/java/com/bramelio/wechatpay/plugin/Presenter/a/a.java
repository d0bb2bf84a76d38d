package com.bramelio.wechatpay.plugin.Presenter.a;

public interface a {

    void a(com.bramelio.wechatpay.plugin.c.c.a.a result);
}
