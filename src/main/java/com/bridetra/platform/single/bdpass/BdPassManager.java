package com.bridetra.platform.single.bdpass;

/**
 * 百度通行证相关状态。
 */
public final class BdPassManager {
    /** 服务器下发的通行证开关（queryGbAndMmSupport 的 passFlag）。 */
    public static int passFlag;

    private BdPassManager() {
    }
}
