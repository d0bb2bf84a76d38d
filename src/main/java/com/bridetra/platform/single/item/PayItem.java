package com.bridetra.platform.single.item;

/**
 * 支付列表中的一项，以名字显示。
 */
public class PayItem {
    private final String name;

    public PayItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
