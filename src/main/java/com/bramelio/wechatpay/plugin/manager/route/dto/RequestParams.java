package com.bramelio.wechatpay.plugin.manager.route.dto;

public class RequestParams
{
}
