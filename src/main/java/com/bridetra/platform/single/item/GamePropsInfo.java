package com.bridetra.platform.single.item;

import java.io.Serializable;

/**
 * 游戏要购买的道具，由游戏传入。
 */
public class GamePropsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String propsId;
    private final String title;
    private final String price;
    private final String userdata;

    /** price 以元为单位；userdata 是游戏的自定义数据，随订单上传。 */
    public GamePropsInfo(String propsId, String title, String price, String userdata) {
        this.propsId = propsId;
        this.title = title;
        this.price = price;
        this.userdata = userdata;
    }

    public String getPropsId() {
        return propsId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUserdata() {
        return userdata;
    }
}
