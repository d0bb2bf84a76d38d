package com.bridetra.platform.single.item;

/**
 * 抽奖记录。
 */
public class DrawRecord {
    private final String title;
    private final int status;
    private final String time;
    private final int type;

    /** status：0 未领取，1 已领取，2 已失效；type 为 5 的记录只可查看。 */
    public DrawRecord(String title, int status, String time, int type) {
        this.title = title;
        this.status = status;
        this.time = time;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
