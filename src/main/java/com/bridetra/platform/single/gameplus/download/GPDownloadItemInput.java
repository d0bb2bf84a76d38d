package com.bridetra.platform.single.gameplus.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download of the download list (a row of gp_download_list)
 */
public class GPDownloadItemInput implements Parcelable {
    private final String iconUrl;
    private final String gameId;
    private final String packageName;
    private final String displayName;
    private final String saveName;
    private final String localPath;
    private final int versionInt;
    private final String version;
    private final String downloadUrl;
    private final long size;
    private int dlState;
    private long current;
    private long total;
    private final String promotion;
    private final String bgUrl;
    private final int autoInstall;
    private final int replaceOther;
    private final int isCellularAble;
    private final String pushIcon;
    private final String pushBg;
    private final int downloadManagerFlag;
    private final String md5;
    /** 1: the package is installed */
    public int installState;

    public GPDownloadItemInput(String iconUrl, String gameId, String packageName, String displayName,
                               String saveName, String localPath, int versionInt, String version,
                               String downloadUrl, long size, int dlState, long current, long total,
                               String promotion, String bgUrl, int autoInstall, int replaceOther,
                               int isCellularAble, String pushIcon, String pushBg,
                               int downloadManagerFlag, String md5) {
        this.iconUrl = iconUrl;
        this.gameId = gameId;
        this.packageName = packageName;
        this.displayName = displayName;
        this.saveName = saveName;
        this.localPath = localPath;
        this.versionInt = versionInt;
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.dlState = dlState;
        this.current = current;
        this.total = total;
        this.promotion = promotion;
        this.bgUrl = bgUrl;
        this.autoInstall = autoInstall;
        this.replaceOther = replaceOther;
        this.isCellularAble = isCellularAble;
        this.pushIcon = pushIcon;
        this.pushBg = pushBg;
        this.downloadManagerFlag = downloadManagerFlag;
        this.md5 = md5;
    }

    public String getIconUrl() { return iconUrl; }
    public String getGameId() { return gameId; }
    public String getPackageName() { return packageName; }
    public String getDisplayName() { return displayName; }
    public String getSaveName() { return saveName; }
    public String getLocalPath() { return localPath; }
    public int getVersionInt() { return versionInt; }
    public String getVersion() { return version; }
    public String getDownloadUrl() { return downloadUrl; }
    public long getSize() { return size; }
    public int getDownloadState() { return dlState; }
    public long getCurrent() { return current; }
    public long getTotal() { return total; }
    public String getPromotion() { return promotion; }
    public String getBgUrl() { return bgUrl; }
    public int getAutoInstall() { return autoInstall; }
    public int getReplaceOther() { return replaceOther; }
    public int getIsCellularAble() { return isCellularAble; }
    public String getPushIcon() { return pushIcon; }
    public String getPushBg() { return pushBg; }
    public int getDownloadManagerFlag() { return downloadManagerFlag; }
    public String getMd5() { return md5; }

    // the names the download code uses for the same values
    public String getName() { return displayName; }
    public String getSavePath() { return localPath; }
    public long getApkSize() { return size; }
    public long getFileSize() { return size; }
    public int getState() { return dlState; }
    public long getCurrentBytes() { return current; }
    public long getDownloadedSize() { return current; }
    public long getTotalBytes() { return total; }
    public long getTotalLength() { return total; }
    public String getApkMd5() { return md5; }

    /** Set by the downloader as the download goes on */
    public void setProgress(int dlState, long current, long total) {
        this.dlState = dlState;
        this.current = current;
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(gameId);
        dest.writeString(packageName);
        dest.writeString(displayName);
        dest.writeString(saveName);
        dest.writeString(localPath);
        dest.writeInt(versionInt);
        dest.writeString(version);
        dest.writeString(downloadUrl);
        dest.writeLong(size);
        dest.writeInt(dlState);
        dest.writeLong(current);
        dest.writeLong(total);
        dest.writeString(promotion);
        dest.writeString(bgUrl);
        dest.writeInt(autoInstall);
        dest.writeInt(replaceOther);
        dest.writeInt(isCellularAble);
        dest.writeString(pushIcon);
        dest.writeString(pushBg);
        dest.writeInt(downloadManagerFlag);
        dest.writeString(md5);
        dest.writeInt(installState);
    }

    public static final Creator<GPDownloadItemInput> CREATOR = new Creator<GPDownloadItemInput>() {
        @Override
        public GPDownloadItemInput createFromParcel(Parcel in) {
            GPDownloadItemInput item = new GPDownloadItemInput(in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                    in.readString(), in.readString(), in.readLong(), in.readInt(), in.readLong(),
                    in.readLong(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                    in.readInt(), in.readString(), in.readString(), in.readInt(), in.readString());
            item.installState = in.readInt();
            return item;
        }

        @Override
        public GPDownloadItemInput[] newArray(int size) {
            return new GPDownloadItemInput[size];
        }
    };
}
