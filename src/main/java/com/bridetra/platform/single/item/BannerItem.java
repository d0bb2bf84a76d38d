package com.bridetra.platform.single.item;

import org.json.JSONObject;

/**
 * 推荐页的一条 banner。
 */
public class BannerItem {
    private final String id;
    private final String gameId;
    private final String name;
    private final String iconUrl;
    private final String packageName;
    private final String imageUrl;
    private final String versionName;
    private final String size;
    private final int versionCode;
    private final String downloadUrl;
    private final String description;
    private final String linkUrl;
    private final int actionType;
    private final String md5;
    private final String updateTime;

    /**
     * 服务器的 banner："id"，"imageurl"，"description"，"linkurl"，"actiontype"（见 AdItem.getClickType()），
     * 以及推广的游戏（见 AdItem.fromJson）。
     */
    public BannerItem(JSONObject json) {
        id = json.optString("id");
        gameId = json.optString("gameid");
        name = json.optString("appname");
        iconUrl = json.optString("iconurl");
        packageName = json.optString("pkgname");
        imageUrl = json.optString("imageurl");
        versionName = json.optString("version");
        size = json.optString("size");
        versionCode = json.optInt("versionint");
        downloadUrl = json.optString("downloadurl");
        description = json.optString("description");
        linkUrl = json.optString("linkurl");
        actionType = json.optInt("actiontype");
        md5 = json.optString("md5");
        updateTime = json.optString("updatetime");
    }

    public String getId() {
        return id;
    }

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSize() {
        return size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public String getMd5() {
        return md5;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
