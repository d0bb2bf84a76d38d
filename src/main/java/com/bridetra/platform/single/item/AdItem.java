package com.bridetra.platform.single.item;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 推广的游戏（banner 点击后下载或打开链接）。
 */
public class AdItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String gameId;
    private String name;
    private String iconUrl;
    private String packageName;
    private String imageUrl;
    private String versionName;
    private String size;
    private int versionCode;
    private String downloadUrl;
    private String description;
    private String linkUrl;
    private int actionType;
    private String md5;
    private String updateTime;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 平台的一个游戏（推荐游戏、可更新的游戏）："gameid"，"appname"，"pkgname"，"iconurl"，"version"，"versionint"，
     * "size"（apk 字节数），"downloadurl"，"md5"，"updatetime"；点击即下载。
     */
    public static AdItem fromJson(JSONObject json) {
        AdItem item = new AdItem();
        item.gameId = json.optString("gameid");
        item.name = json.optString("appname");
        item.packageName = json.optString("pkgname");
        item.iconUrl = json.optString("iconurl");
        item.versionName = json.optString("version");
        item.versionCode = json.optInt("versionint");
        item.size = json.optString("size");
        item.downloadUrl = json.optString("downloadurl");
        item.md5 = json.optString("md5");
        item.updateTime = json.optString("updatetime");
        item.actionType = 1;
        return item;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    /** 游戏名。 */
    public String getGameName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /** apk 大小（字节）。 */
    public String getApkSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** 点击后打开的链接。 */
    public String getTargetUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /** 点击类型：1 下载，2 打开链接，3 第三方页面，4 交给平台处理。 */
    public int getClickType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /** apk 的 MD5。 */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /** 游戏更新时间。 */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
