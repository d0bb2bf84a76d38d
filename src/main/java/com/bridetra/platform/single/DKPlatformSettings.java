package com.bridetra.platform.single;

/**
 * 接入 SDK 时的设置。
 */
public final class DKPlatformSettings {
    /** SDK 模式：只用基础功能，或带支付中心。 */
    public enum SdkMode {
        SDK_BASIC, SDK_PAY
    }

    private DKPlatformSettings() {
    }
}
