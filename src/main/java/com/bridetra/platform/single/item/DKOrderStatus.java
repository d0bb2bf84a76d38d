package com.bridetra.platform.single.item;

/**
 * 订单状态。
 */
public enum DKOrderStatus {
    DK_ORDER_STATUS_SUCCESS,
    DK_ORDER_STATUS_FAIL,
    /** 未完成（已下单或支付处理中） */
    DK_ORDER_STATUS_DEALING
}
