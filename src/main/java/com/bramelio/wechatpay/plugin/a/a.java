/*
 * Abstract pay result listener that also carries its request's RequestParams.
 */
package com.bramelio.wechatpay.plugin.a;

import com.bramelio.wechatpay.plugin.manager.route.dto.RequestParams;

public abstract class a implements com.bramelio.wechatpay.plugin.Presenter.a.PayResultListener {

    public RequestParams requestParams;

}
