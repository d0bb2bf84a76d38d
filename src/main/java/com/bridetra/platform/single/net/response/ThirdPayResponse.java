package com.bridetra.platform.single.net.response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * thirdpaySupportList（任务 147）的答复：第三方支付的开通情况与设置。字段：
 * <ul>
 * <li>"isneedverify", "isverified", "isforceverify" (String "0"/"1")：实名验证设置</li>
 * <li>"parenturl" (String)：家长监护页面</li>
 * <li>"tencentpay_type" (int，1 为微信插件支付)，"tencentpay_name" (String)</li>
 * <li>"paytools_version" (int)，"paytools_url" (String)：微信支付插件的版本与下载地址</li>
 * <li>"support" (对象，通道名 → boolean，如 {"alipay":true,"yeepay":true,"tencentmm":false})</li>
 * <li>"yeepaylist" (String)：易宝点卡的金额列表，{@link #getYeepayList()}</li>
 * <li>"versioncode" (String)：第三方支付配置的版本，{@link #getVersionCode()}</li>
 * <li>"alipay_discount" (String)：支付宝折扣，{@link #getAlipayDiscount()}</li>
 * <li>"tencentmm_discount" (String)：微信折扣，{@link #getTencentDiscount()}</li>
 * </ul>
 * 后四个 getter 依次对应 ThirdPayDao.saveSupport 的 yeepaylist、versioncode、alipay 折扣、微信折扣参数。
 */
public class ThirdPayResponse extends BaseResponse {
    private String needVerify;
    private String verified;
    private String forceVerify;
    private String parentUrl;
    private int tencentPayType;
    private String tencentPayName;
    private int payToolsVersion;
    private String payToolsUrl;
    private Map<String, Boolean> supportList = new HashMap<String, Boolean>();
    private String yeepayList;
    private String versionCode;
    private String alipayDiscount;
    private String tencentDiscount;

    public ThirdPayResponse(JSONObject json) throws JSONException {
        super(json);
        needVerify = json.optString("isneedverify");
        verified = json.optString("isverified");
        forceVerify = json.optString("isforceverify");
        parentUrl = json.optString("parenturl");
        tencentPayType = json.optInt("tencentpay_type");
        tencentPayName = json.optString("tencentpay_name");
        payToolsVersion = json.optInt("paytools_version");
        payToolsUrl = json.optString("paytools_url");
        JSONObject support = json.optJSONObject("support");
        if (support != null) {
            for (Iterator<String> it = support.keys(); it.hasNext();) {
                String channel = it.next();
                supportList.put(channel, support.getBoolean(channel));
            }
        }
        yeepayList = json.optString("yeepaylist");
        versionCode = json.optString("versioncode");
        alipayDiscount = json.optString("alipay_discount");
        tencentDiscount = json.optString("tencentmm_discount");
    }

    public String getNeedVerify() {
        return needVerify;
    }

    public String getVerified() {
        return verified;
    }

    public String getForceVerify() {
        return forceVerify;
    }

    public String getParentUrl() {
        return parentUrl;
    }

    public int getTencentPayType() {
        return tencentPayType;
    }

    public String getTencentPayName() {
        return tencentPayName;
    }

    public int getPayToolsVersion() {
        return payToolsVersion;
    }

    public String getPayToolsUrl() {
        return payToolsUrl;
    }

    public Map<String, Boolean> getSupportList() {
        return supportList;
    }

    /** 易宝点卡的金额列表 */
    public String getYeepayList() {
        return yeepayList;
    }

    /** 第三方支付配置的版本 */
    public String getVersionCode() {
        return versionCode;
    }

    /** 支付宝折扣 */
    public String getAlipayDiscount() {
        return alipayDiscount;
    }

    /** 微信折扣 */
    public String getTencentDiscount() {
        return tencentDiscount;
    }
}
