package com.bridetra.platform.single.pay;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.IPayCallback;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.OrderResponse;
import com.bridetra.platform.single.net.response.PayResponse;
import com.bridetra.platform.single.payment.channel.PayCenterPage;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.statistics.PlatformManager;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.PayResultHelper;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.StringUtils;
import com.bridetra.platform.single.view.PageView;
import com.bridetra.platform.single.view.PayDialog;

public class WeChatPayment extends PayChannelBase implements NetworkListener {
    Config config;
    int toolsVersion;
    boolean needInstall;
    boolean needDownload;
    boolean needUpdate;

    Logger logger = Logger.getLogger(WeChatPayment.class.getSimpleName());

    Activity activity;
    public static LocalOrder orderInfo;
    boolean finishOnExit;

    private void showInstallDialog()   //检查是否需要更新支付工具
    {
        // 需要安装时显示安装按钮，否则显示更新按钮
        boolean isInstallMode = needInstall || needDownload;
        String btnName = isInstallMode ? ResourceUtil.getString(activity, "dk_paycenter_weixin_app_install")
                : ResourceUtil.getString(activity, "dk_paycenter_weixin_app_update");
        String notice = isInstallMode ? ResourceUtil.getString(activity, "dk_paycenter_weixin_app_not_installed")
                : ResourceUtil.getString(activity, "dk_paycenter_weixin_app_need_update");
        String otherBtnName = ResourceUtil.getString(activity, "dk_paycenter_weixin_pay_by_others");
        final PayDialog dialog = new PayDialog(activity);
        dialog.setSecondaryButton(otherBtnName, new PayByOthersClickListener(this,
                dialog), PayDialog.ButtonStyle.notSuggestion)
                .setPrimaryButton(btnName, new UpdateAppClickListener(this, dialog,
                        isInstallMode)).setMessage(notice);
        dialog.show();
        dialog.setOnCancelListener(new DialogCancelListener(this));
    }

    private void requestMakeOrder() {
        String makeOrderParams = RequestBuilder.getInstance().buildMakeOrderParams(orderInfo.payName,
                orderInfo.orderId, orderInfo.amount,
                orderInfo.productId, orderInfo.productName,
                orderInfo.description, orderInfo.extra);
        HttpRequester.getInstance().request("https://api.example/standalone/makeOrder", 3,
                makeOrderParams, this);
    }

    private void startCiticPay() {

        ServiceLocator.getInstance().getSession().getActivity().showLoading("正在启动微信支付...");
        String citicParams = RequestBuilder.getInstance().buildWeChatPayParams(orderInfo.orderId, orderInfo.amount, orderInfo.payName);
        HttpRequester.getInstance().request("https://api.example/standalone/citicTenctentPay", 170,
                citicParams, this);
    }


    @Override
    public void onRequestFailed(int operateId, int operateType, int errcode, String errstr) {
        if (operateId == 3 || operateId == 170) {
            ServiceLocator.getInstance().getSession().getActivity().hideLoading();
        }
        PayResultHelper.handleError(activity, operateId, operateType, errcode, errstr);
    }

    @Override
    public void onRequestSuccess(int operateId, BaseResponse response, int operateType) {
        if (operateId == 3) {
            OrderResponse orderResponse = (OrderResponse) response;
            if (orderResponse.getResultCode() == 0) {
                if (orderResponse.getOrderStatus() == 4) {
                    orderInfo.orderId = RandomUtil.randomString(15);
                    if (StringUtils.haveContent(orderInfo.orderPrefix)) {
                        orderInfo.orderId = orderInfo.orderPrefix + orderInfo.orderId;
                    }
                    requestMakeOrder();
                } else if (orderResponse.getOrderStatus() == 3) {
                    ServiceLocator.getInstance().getSession().getActivity().hideLoading();
                } else {
                    startCiticPay();
                }
            } else {
                ServiceLocator.getInstance().getSession().getActivity().hideLoading();
                Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_payment_error_1001")), Toast.LENGTH_LONG).show();
            }
        } else if (operateId == 170) {
            PayResponse payResponse = (PayResponse) response;
            if (payResponse.getResultCode() == 0) {
                String json = payResponse.toString();
                BDPWXPaySDK.pay(activity, json, new WxPayCallback());
            } else {
                Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_payment_error_1001")), Toast.LENGTH_LONG).show();
            }
            ServiceLocator.getInstance().getSession().getActivity().hideLoading();
        }

    }

    @Override
    public void onProgress(long current, long total, int responseId) {
        ServiceLocator.getInstance().getSession().getActivity().hideLoading();
    }

    @Override
    public void onNetworkError(NetworkError errorType, int transId) {
        ServiceLocator.getInstance().getSession().getActivity().hideLoading();
    }

    @Override
    public void start(Object... args) {
        this.activity = ServiceLocator.getInstance().getSession().getActivity();
        config = Config.getInstance(activity);
        orderInfo = (LocalOrder) args[0];
        orderInfo.setPrice(orderInfo.getOriginalPrice());
        orderInfo.orderId = RandomUtil.randomString(15);
        orderInfo.payName = config.getValue("tencentpay_name");
        if (StringUtils.haveContent(orderInfo.orderPrefix)) {
            orderInfo.orderId = orderInfo.orderPrefix + orderInfo.orderId;
        }
        int version = BDPWXPaySDK.getBDPWXPayVersion(activity).getWeiXinPlugInVersion();
        toolsVersion = config.getInt("paytools_version", 0);
        needInstall = version == 0 && toolsVersion > 1;
        needDownload = version == 0 && (toolsVersion == 1 || toolsVersion == 0);
        needUpdate = version != 0 && toolsVersion > 1;
        PageView pageview = ((DKContainerActivity) activity).getCurrentView();
        finishOnExit = !(pageview instanceof PayCenterPage) || pageview.isShow() ? false : true;

        if (version == 0 || version < toolsVersion) {
            showInstallDialog();  //检查是否需要更新支付工具
        } else {
            ServiceLocator.getInstance().getSession().getActivity().showLoading("正在加载中...");
            requestMakeOrder();
        }

    }

    class WxPayCallback implements IPayCallback {
        public void onCallback(int respCode, String respMsg) {
            DKOrderInfoData orderData = new DKOrderInfoData();
            orderData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP);
            orderData.setDkOrderId(orderInfo.orderId);
            orderData.setDkOrderPrice(orderInfo.getPrice());
            orderData.setDkOrderProductId(orderInfo.productId);
            orderData.setDkOrderPrice_Original(orderInfo.getOriginalPrice());

            logger.debug("---weixin pay Result msg = " + respMsg + " ,respCode =" + respCode + " ,orderId = " + orderInfo.orderId);
            if (respCode == 0) {// 微信支付成功
                orderData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
                ServiceLocator.getInstance().getSession().getController().notifyPayResult(3010, orderData);
                PlatformManager.getInstance().trackEvent("statistics_wechatpay_sucess", null, null, 1);
            } else if (respCode == 3) {// 微信支付取消
                ServiceLocator.getInstance().getSession().getController().notifyPayResult(3012, orderData);
                PlatformManager.getInstance().trackEvent("statistics_wechatpay_cancel", null, null, 1);
            } else if (respCode == 2) { // 支付失败
                orderData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
                ServiceLocator.getInstance().getSession().getController().notifyPayResult(3011, orderData);
                PlatformManager.getInstance().trackEvent("statistics_wechatpay_fail", null, null, 1);
            } else {
                orderData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
                ServiceLocator.getInstance().getSession().getController().notifyPayResult(3011, orderData);
                PlatformManager.getInstance().trackEvent("statistics_wechatpay_fail", null, null, 1);
                logger.debug("citic weixin response is error" + respCode + " ,respMsg =" + respMsg);
            }
            ((DKContainerActivity) activity).hideLoading();
            if(activity!=null&&!activity.isFinishing())
            	activity.finish();
        }

    }
}
