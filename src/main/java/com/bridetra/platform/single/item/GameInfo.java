package com.bridetra.platform.single.item;

import org.json.JSONObject;

/**
 * 推荐的游戏：点击即下载的游戏（见 AdItem.fromJson）及其下载次数 "downloads"。
 */
public class GameInfo {
    private final AdItem game;
    private int downloadCount;

    public GameInfo(JSONObject json) {
        game = AdItem.fromJson(json);
        downloadCount = json.optInt("downloads");
    }

    public AdItem getGame() {
        return game;
    }

    public String getName() {
        return game.getGameName();
    }

    public String getIconUrl() {
        return game.getIconUrl();
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    @Override
    public String toString() {
        return "GameInfo{name=" + getName() + ", package=" + game.getPackageName() + ", downloadCount=" + downloadCount + "}";
    }
}
