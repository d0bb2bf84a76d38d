package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryGbAndMmSupport（任务 144）的答复：移动 MM、游戏基地与移动 YBK 计费是否开通。字段：
 * "mmsupport", "mmchannelid", "gbsupport", "gbchannelid", "ybksupport" (int，support 为 1 表示开通)，
 * "billingsequence" (String，移动计费的先后顺序，如 "mm,gb")，"paydiscount" (String，是否打折计费)，
 * "payshow" (String，显示短信或收银台)，"passflag" (int)。
 */
public class MobileBillingResponse extends BaseResponse {
    private int mmSupport;
    private int mmChannelId;
    private int gbSupport;
    private int gbChannelId;
    private int ybkSupport;
    private String billingSequence;
    private String payDiscount;
    private String payShow;
    private int passFlag;

    public MobileBillingResponse(JSONObject json) throws JSONException {
        super(json);
        mmSupport = json.optInt("mmsupport");
        mmChannelId = json.optInt("mmchannelid");
        gbSupport = json.optInt("gbsupport");
        gbChannelId = json.optInt("gbchannelid");
        ybkSupport = json.optInt("ybksupport");
        billingSequence = json.optString("billingsequence");
        payDiscount = json.optString("paydiscount");
        payShow = json.optString("payshow");
        passFlag = json.optInt("passflag");
    }

    public int getMmSupport() {
        return mmSupport;
    }

    public int getMmChannelId() {
        return mmChannelId;
    }

    public int getGbSupport() {
        return gbSupport;
    }

    public int getGbChannelId() {
        return gbChannelId;
    }

    public int getYbkSupport() {
        return ybkSupport;
    }

    public String getBillingSequence() {
        return billingSequence;
    }

    public String getPayDiscount() {
        return payDiscount;
    }

    public String getPayShow() {
        return payShow;
    }

    public int getPassFlag() {
        return passFlag;
    }
}
