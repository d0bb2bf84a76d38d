package com.baidu.platformsdk.wxpay;

/**
 * Stand-in for the callback of Baidu's WeChat-pay plugin: code 0 = done, 2 = failed, 3 = cancelled.
 */
public interface IPayCallback {

    void onCallback(int code, String msg);
}
