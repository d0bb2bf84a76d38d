/*
 * Enum of trade outcomes: success, fail, cancel and unknown. Each has a Chinese label and a result
 * code from 00 to 03, which getCode returns.
 */
package com.bramelio.wechatpay.plugin.b;

/**
 * 交易结果：描述与结果码
 */
public enum TradeResult {
    CALL_MHT_SUCCESS("交易成功", "00"),
    CALL_MHT_FAIL("交易失败", "01"),
    CALL_MHT_CANCEL("交易取消", "02"),
    CALL_MHT_UNKNOWN("交易未知", "03");
    private String code = null;
    private String name = null;

    /**
     * The constructor takes the label first and the code second.
     */
    TradeResult(String name, String code) {
        this.code = code;
        this.name = name;
    }

    public final String getCode() {
        return code;
    }
}
