package com.bridetra.platform.single.item;

/**
 * 订单的支付渠道。
 */
public enum DKOrderPayChannelData {
    DK_ORDER_CHANNEL_CMMM_CP,
    DK_ORDER_CHANNEL_CM_GB,
    DK_ORDER_CHANNEL_ALIPAY,
    DK_ORDER_CHANNEL_GAMECARD
}
