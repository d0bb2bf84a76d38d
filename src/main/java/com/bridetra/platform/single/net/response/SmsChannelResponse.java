package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.SmsChannelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryAllSMSPayChannel（任务 141）的答复：短信计费通道。字段：
 * "mdosupport" (int，1 表示开通移动短信计费)，"mdochannelid" (int)，"province" (String，本机所在省份)，
 * "smschannels" (数组，每项由 {@link SmsChannelItem#SmsChannelItem(JSONObject)} 解析)。
 */
public class SmsChannelResponse extends BaseResponse {
    private int mdoSupport;
    private int mdoChannelId;
    private String province;
    private ArrayList<SmsChannelItem> smsChannels = new ArrayList<SmsChannelItem>();

    public SmsChannelResponse(JSONObject json) throws JSONException {
        super(json);
        mdoSupport = json.optInt("mdosupport");
        mdoChannelId = json.optInt("mdochannelid");
        province = json.optString("province");
        JSONArray array = json.optJSONArray("smschannels");
        for (int i = 0; array != null && i < array.length(); i++) {
            smsChannels.add(new SmsChannelItem(array.getJSONObject(i)));
        }
    }

    public int getMdoSupport() {
        return mdoSupport;
    }

    public int getMdoChannelId() {
        return mdoChannelId;
    }

    public String getProvince() {
        return province;
    }

    public ArrayList<SmsChannelItem> getSmsChannels() {
        return smsChannels;
    }
}
