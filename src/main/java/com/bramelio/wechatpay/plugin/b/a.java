package com.bramelio.wechatpay.plugin.b;

/**
 * 交易结果：描述与结果码
 */
public enum a {
    CALL_MHT_SUCCESS("交易成功", "00"),
    CALL_MHT_FAIL("交易失败", "01"),
    CALL_MHT_CANCEL("交易取消", "02"),
    CALL_MHT_UNKNOWN("交易未知", "03");
    private String i = null;
    private String name = null;

    a(String name, String code) {
        this.i = code;
        this.name = name;
    }

    public final String c() {
        return i;
    }
}
