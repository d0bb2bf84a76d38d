package com.bridetra.platform.single.item;

import com.bridetra.platform.single.payconfig.SmsAmountsItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器下发的一个短信计费通道（queryAllSMSPayChannel 答复中 "smschannels" 的一项）。字段：
 * "channel" (通道名)，"operator" (运营商 cm/cu/ct)，"amounts" (数组，通道可计费的每个金额一个计费点：
 * "amount" (金额)，"dest" (接收短信的号码)，"code" (计费指令)，"limits" (int，每日发送上限))。
 */
public class SmsChannelItem {
    public String channel;
    public String operator;
    /** 通道的计费点，按金额 */
    public Map<String, SmsAmountsItem> amounts = new LinkedHashMap<String, SmsAmountsItem>();

    public SmsChannelItem(String channel, String operator) {
        this.channel = channel;
        this.operator = operator;
    }

    public SmsChannelItem(JSONObject json) {
        this(json.optString("channel"), json.optString("operator"));
        JSONArray array = json.optJSONArray("amounts");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject point = array.optJSONObject(i);
            addAmount(point.optString("amount"), point.optString("dest"), point.optString("code"), point.optInt("limits"));
        }
    }

    public void addAmount(String amount, String dest, String code, int limits) {
        SmsAmountsItem item = new SmsAmountsItem(amount, code, dest, channel);
        item.setLimits(limits);
        amounts.put(amount, item);
    }
}
