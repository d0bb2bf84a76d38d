package com.bridetra.platform.single.control;

/**
 * 界面类型；支付界面的 id 在 101 到 199 之间。
 */
public enum ViewType {
    VT_PayQuickpayView(101),
    VT_PayMainOtherView(102),
    VT_PayMainGameCardView(103),
    VT_RecommendMainView(201),
    VT_ApkUpgradeManagerView(202);

    private final int id;

    ViewType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
