package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * makeOrder（任务 3）的答复。字段："retcode" (0 为成功，也由 {@link #getResultCode()} 与
 * {@link #getErrorCode()} 返回)，"retmsg" (错误说明)，"tag" (int，服务器回传请求的 tag)，
 * "orderstatus" (int，订单状态；4 表示订单号已存在，需换号重发)。
 */
public class OrderResponse extends BaseResponse {
    private int tag;
    private int orderStatus;

    public OrderResponse(JSONObject json) throws JSONException {
        super(json);
        tag = json.optInt("tag");
        orderStatus = json.optInt("orderstatus");
    }

    public int getResultCode() {
        return retCode;
    }

    public int getErrorCode() {
        return retCode;
    }

    public String getErrorMessage() {
        return retMsg;
    }

    public int getTag() {
        return tag;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}
