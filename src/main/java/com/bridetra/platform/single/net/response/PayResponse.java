package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * citicTenctentPay（任务 170）的答复。字段："retcode" (0 为成功，{@link #getResultCode()})，
 * "payinfo" (对象，交给微信支付插件的支付参数)。{@link #toString()} 返回 payinfo 的 JSON 文本。
 */
public class PayResponse extends BaseResponse {
    private JSONObject payInfo;

    public PayResponse(JSONObject json) throws JSONException {
        super(json);
        payInfo = json.optJSONObject("payinfo");
    }

    public int getResultCode() {
        return retCode;
    }

    @Override
    public String toString() {
        return payInfo == null ? "" : payInfo.toString();
    }
}
