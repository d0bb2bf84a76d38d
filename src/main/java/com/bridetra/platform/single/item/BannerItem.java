package com.bridetra.platform.single.item;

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

    /** size 为 apk 字节数；actionType 见 AdItem.getClickType()。 */
    public BannerItem(String id, String gameId, String name, String iconUrl, String packageName,
                      String imageUrl, String versionName, String size, int versionCode,
                      String downloadUrl, String description, String linkUrl, int actionType) {
        this.id = id;
        this.gameId = gameId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.imageUrl = imageUrl;
        this.versionName = versionName;
        this.size = size;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.linkUrl = linkUrl;
        this.actionType = actionType;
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
}
