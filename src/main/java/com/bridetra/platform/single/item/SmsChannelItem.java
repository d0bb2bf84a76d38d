package com.bridetra.platform.single.item;

import org.json.JSONObject;

/**
 * 服务器下发的一个短信计费通道（queryAllSMSPayChannel 答复中 "smschannels" 的一项）。字段：
 * "channel" (通道名)，"operator" (运营商 cm/cu/ct)，"amount" (可计费的金额，逗号分隔)，
 * "dest" (接收短信的号码)，"code" (计费指令)，"limits" (int，每日发送上限)。
 */
public class SmsChannelItem {
    public String channel;
    public String operator;
    public String amount;
    public String dest;
    public String code;
    public int limits;

    public SmsChannelItem(JSONObject json) {
        channel = json.optString("channel");
        operator = json.optString("operator");
        amount = json.optString("amount");
        dest = json.optString("dest");
        code = json.optString("code");
        limits = json.optInt("limits");
    }

    public String getSmsNumber() {
        return dest;
    }
}
