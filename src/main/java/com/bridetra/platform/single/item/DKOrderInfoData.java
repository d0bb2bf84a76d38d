package com.bridetra.platform.single.item;

/**
 * 返回给游戏的订单信息。
 */
public class DKOrderInfoData {
    private DKOrderPayChannelData dkOrderPayChannel;
    private String dkOrderId;
    private String dkOrderPrice;
    private String dkOrderPrice_Original;
    private String dkOrderProductId;
    private DKOrderStatus dkOrderStatus;

    public DKOrderPayChannelData getDkOrderPayChannel() {
        return dkOrderPayChannel;
    }

    public void setDkOrderPayChannel(DKOrderPayChannelData dkOrderPayChannel) {
        this.dkOrderPayChannel = dkOrderPayChannel;
    }

    public String getDkOrderId() {
        return dkOrderId;
    }

    public void setDkOrderId(String dkOrderId) {
        this.dkOrderId = dkOrderId;
    }

    public String getDkOrderPrice() {
        return dkOrderPrice;
    }

    public void setDkOrderPrice(String dkOrderPrice) {
        this.dkOrderPrice = dkOrderPrice;
    }

    public String getDkOrderPrice_Original() {
        return dkOrderPrice_Original;
    }

    public void setDkOrderPrice_Original(String dkOrderPrice_Original) {
        this.dkOrderPrice_Original = dkOrderPrice_Original;
    }

    public String getDkOrderProductId() {
        return dkOrderProductId;
    }

    public void setDkOrderProductId(String dkOrderProductId) {
        this.dkOrderProductId = dkOrderProductId;
    }

    public DKOrderStatus getDkOrderStatus() {
        return dkOrderStatus;
    }

    public void setDkOrderStatus(DKOrderStatus dkOrderStatus) {
        this.dkOrderStatus = dkOrderStatus;
    }
}
