package com.bridetra.platform.single.item;

import java.util.List;

/**
 * 服务器下发的应用配置。
 */
public class AppInfo {
    private final int downloadMode;
    private final int paymentVendorId;
    private final String thirdPageUrl;
    private final SuspendConfig suspendConfig;

    /** downloadMode 为 0 时在 wifi 下直接下载；paymentVendorId 为 2 时打开第三方页面 thirdPageUrl。 */
    public AppInfo(int downloadMode, int paymentVendorId, String thirdPageUrl, SuspendConfig suspendConfig) {
        this.downloadMode = downloadMode;
        this.paymentVendorId = paymentVendorId;
        this.thirdPageUrl = thirdPageUrl;
        this.suspendConfig = suspendConfig;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public int getPaymentVendorId() {
        return paymentVendorId;
    }

    public String getThirdPageUrl() {
        return thirdPageUrl;
    }

    public SuspendConfig getSuspendConfig() {
        return suspendConfig;
    }

    /** 悬浮窗配置。 */
    public static class SuspendConfig {
        private final List<SuspendItem> suspendItems;

        public SuspendConfig(List<SuspendItem> suspendItems) {
            this.suspendItems = suspendItems;
        }

        public List<SuspendItem> getSuspendItems() {
            return suspendItems;
        }
    }
}
