package com.bridetra.platform.single.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台服务器答复的公共部分。每个答复都是一个 JSON 对象，含
 * <ul>
 * <li>"retcode": int，0 表示成功，其他值为错误码</li>
 * <li>"retmsg": String，错误说明（可无）</li>
 * </ul>
 */
public class BaseResponse {
    protected int retCode;
    protected String retMsg;

    public BaseResponse() {
    }

    public BaseResponse(JSONObject json) throws JSONException {
        retCode = json.getInt("retcode");
        retMsg = json.optString("retmsg");
    }

    public int getRetCode() {
        return retCode;
    }
}
