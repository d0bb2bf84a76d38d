package com.bridetra.platform.single.model;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.bridetra.platform.single.control.ViewRouter;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.util.AppUtils;

import java.io.Serializable;

/**
 * 本地保存的支付订单。状态：0 新建，1 处理中，2 失败，3 成功。
 */
public class LocalOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String orderPrefix;
    /** 道具名（setTitle）。 */
    public String productName;
    /** 道具 id（setPropsId）。 */
    public String productId;
    /** 价格（元），setPrice 同时设置 price 和 amount。 */
    public String price;
    public String amount;
    public String payName;
    public String description;
    public String extra;
    public String extraData;
    public String orderDesc;
    public String userData;
    /** 短信通道类型，如 rdo_online、cm_tcrdo1。 */
    public String channelType;
    public long createTime;
    public boolean uploaded;

    private final String localOrderId;
    private final String userId;
    private String originalPrice;
    private String payChannel;
    private String status;
    private String timestamp;
    private String tradeNo;
    private transient Context context;

    public LocalOrder(Context context) {
        this.context = context.getApplicationContext();
        localOrderId = AppUtils.generateOrderId();
        userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 订单在本地存储中的 id，创建后不变（orderId 会在重试时更换）。 */
    public String getLocalOrderId() {
        return localOrderId;
    }

    /** 用户标识：设备的 ANDROID_ID。 */
    public String getUserId() {
        return userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTitle(String title) {
        productName = title;
    }

    public void setPropsId(String propsId) {
        productId = propsId;
    }

    /** 第一次设置的价格记为原价。 */
    public void setPrice(String price) {
        if (originalPrice == null) {
            originalPrice = price;
        }
        this.price = price;
        amount = price;
    }

    public String getPrice() {
        return price;
    }

    /** 实际支付的价格。 */
    public String getPayPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void markUploaded() {
        uploaded = true;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /** 请求短信验证码时带上的订单参数。 */
    public String getCaptchaParam() {
        return "orderId=" + Uri.encode(orderId) + "&productId=" + Uri.encode(productId)
                + "&price=" + Uri.encode(price);
    }

    /** 支付失败：记下失败状态（失败已由 PayResultHelper 报告给游戏）。 */
    public void onPayFailed() {
        save("2");
    }

    /** 支付结果：成功时记下成功状态，报告给游戏（3010）并关闭支付界面。 */
    public void onPayResult(boolean paid) {
        if (!paid) {
            onPayFailed();
            return;
        }
        save("3");
        DKOrderInfoData data = new DKOrderInfoData();
        data.setDkOrderId(orderId);
        data.setDkOrderProductId(productId);
        data.setDkOrderPrice(price);
        data.setDkOrderPrice_Original(originalPrice);
        data.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
        ViewRouter router = ServiceLocator.getInstance().getSettings();
        router.getController().onPayResult(3010, data);
        if (router.getContainerActivity() != null) {
            router.getContainerActivity().finish();
        }
    }

    private void save(String newStatus) {
        status = newStatus;
        LocalOrderStore.getInstance(context).update(this);
    }
}
