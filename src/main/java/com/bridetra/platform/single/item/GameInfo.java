package com.bridetra.platform.single.item;

/**
 * 推荐的游戏。
 */
public class GameInfo {
    private final String name;
    private final String iconUrl;
    private int downloadCount;

    public GameInfo(String name, String iconUrl, int downloadCount) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.downloadCount = downloadCount;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    @Override
    public String toString() {
        return "GameInfo{name=" + name + ", iconUrl=" + iconUrl + ", downloadCount=" + downloadCount + "}";
    }
}
