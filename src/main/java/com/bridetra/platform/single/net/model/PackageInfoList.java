package com.bridetra.platform.single.net.model;

import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏包列表：gameWhiteList（任务 299，本机已装的平台游戏）与 gameVersionUpdate（任务 300，有新版本的游戏）
 * 的答复，也用作本地已装游戏的列表。答复字段 "entries" 为数组，每项含
 * "pkgname" (包名)，"appname" (游戏名)，"version" (版本名)，"versionint" (String，版本号)，
 * "apkMd5" (安装包的 md5，可无)，"description" (说明，可无)，"downloadkey" (下载项的键，可无)；
 * 有 "downloadurl" 的项（300 的答复）可下载，其下载数据见 AdItem.fromJson。
 */
public class PackageInfoList extends BaseResponse {
    public List<PackageEntry> entries = new ArrayList<PackageEntry>();

    public PackageInfoList() {
    }

    public PackageInfoList(JSONObject json) throws JSONException {
        super(json);
        JSONArray array = json.optJSONArray("entries");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            PackageEntry entry = new PackageEntry();
            entry.packageName = item.getString("pkgname");
            entry.appLabel = item.optString("appname", null);
            entry.version = item.optString("version", null);
            entry.versionName = entry.version;
            entry.versionCode = item.optString("versionint", null);
            entry.apkMd5 = item.optString("apkMd5", null);
            entry.description = item.optString("description", null);
            entry.downloadKey = item.optString("downloadkey", null);
            entry.download = item.has("downloadurl") ? AdItem.fromJson(item) : null;
            entries.add(entry);
        }
    }

    public class PackageEntry {
        public String packageName;
        public CharSequence appLabel;
        public String version;
        public String versionName;
        public String versionCode;
        public String apkMd5;
        public String description;
        public String downloadKey;
        public AdItem download;
    }
}
