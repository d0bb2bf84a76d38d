package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 移动 MM 计费参数，由游戏传入。
 */
public class DKCMMMData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mmId;
    private final String mmKey;
    private final String paycode;
    private final String userdata;
    private final int skin;

    /** skin 为 1、2、3 时使用 MM 对应的皮肤，其他值用默认界面。 */
    public DKCMMMData(String mmId, String mmKey, String paycode, String userdata, int skin) {
        this.mmId = mmId;
        this.mmKey = mmKey;
        this.paycode = paycode;
        this.userdata = userdata;
        this.skin = skin;
    }

    public String getMMid() {
        return mmId;
    }

    public String getMMkey() {
        return mmKey;
    }

    public String getPaycode() {
        return paycode;
    }

    public String getUserdata() {
        return userdata;
    }

    public int getSKIN() {
        return skin;
    }
}
