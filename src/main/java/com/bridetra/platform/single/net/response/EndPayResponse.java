package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cardRecharge（任务 5，点卡充值）与 queryOrderStatus（任务 6，订单状态）的答复。字段："retcode" (0 为成功，
 * {@link #getErrorCode()})，"retmsg" (错误说明)，"tag" (int，服务器回传请求的 tag)，"orderid" (String)，
 * "orderstatus" (int；充值：1 或 3 表示已受理、等待结果，其他为失败；订单状态：0 已下单，1 支付处理中，2 失败，
 * 3 已支付)，"orderprice" (String，订单金额)。
 */
public class EndPayResponse extends BaseResponse {
    private int tag;
    private String orderId;
    private int orderStatus;
    private String orderPrice;

    public EndPayResponse(JSONObject json) throws JSONException {
        super(json);
        tag = json.optInt("tag");
        orderId = json.optString("orderid");
        orderStatus = json.optInt("orderstatus");
        orderPrice = json.optString("orderprice");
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

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderPrice() {
        return orderPrice;
    }
}
