package com.bramelio.wechatpay.plugin.c.c.a;

/**
 * 支付结果，由PayResponse实现
 */
public interface PayResult
{
}
