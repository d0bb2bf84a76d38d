package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.payconfig.AmountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryNewPayChannelV200（任务 145）的答复：本机运营商的计费通道与金额。字段：
 * "version" (int，服务器上计费配置的版本)，"amounts" (数组，每项为一个通道的金额配置，由
 * {@link AmountInfo#AmountInfo(JSONObject)} 解析；客户端的版本与服务器相同时为空数组)。
 */
public class PayChannelResponse extends BaseResponse {
    private int version;
    private List<AmountInfo> amounts = new ArrayList<AmountInfo>();

    public PayChannelResponse(JSONObject json) throws JSONException {
        super(json);
        version = json.optInt("version");
        JSONArray array = json.optJSONArray("amounts");
        for (int i = 0; array != null && i < array.length(); i++) {
            amounts.add(new AmountInfo(array.getJSONObject(i)));
        }
    }

    public int getVersion() {
        return version;
    }

    public List<AmountInfo> getAmounts() {
        return amounts;
    }
}
