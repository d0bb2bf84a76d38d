package com.bridetra.platform.single.item;

/**
 * 订单状态。
 */
public enum DKOrderStatus {
    DK_ORDER_STATUS_SUCCESS,
    DK_ORDER_STATUS_FAIL
}
