package com.bridetra.platform.single.callback;

/**
 * 游戏接收 SDK 结果的回调，结果为 JSON 字符串。
 */
public interface IDKSDKCallBack {
    void onResponse(String json);
}
