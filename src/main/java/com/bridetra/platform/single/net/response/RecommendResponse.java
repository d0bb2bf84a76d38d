package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.AppInfo;
import com.bridetra.platform.single.item.BannerItem;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.item.SuspendItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广数据。queryBanners（任务 150）答复 "banners"（见 BannerItem）；queryRecommendGames（任务 151）答复
 * "games"（推荐的游戏，见 GameInfo），"suspend"（悬浮窗各项的游戏数组）与应用的推广设置 "downloadmode"，
 * "paymentvendorid"，"thirdpageurl"（见 AppInfo）。
 */
public class RecommendResponse extends BaseResponse {
    private final List<BannerItem> banners = new ArrayList<BannerItem>();
    private final List<GameInfo> games = new ArrayList<GameInfo>();
    private AppInfo appInfo;

    public RecommendResponse(JSONObject json) throws JSONException {
        super(json);
        JSONArray array = json.optJSONArray("banners");
        for (int i = 0; array != null && i < array.length(); i++) {
            banners.add(new BannerItem(array.getJSONObject(i)));
        }
        games.addAll(games(json.optJSONArray("games")));
        array = json.optJSONArray("suspend");
        if (array != null) {
            List<SuspendItem> items = new ArrayList<SuspendItem>();
            for (int i = 0; i < array.length(); i++) {
                items.add(new SuspendItem(games(array.getJSONArray(i))));
            }
            appInfo = new AppInfo(json.getInt("downloadmode"), json.getInt("paymentvendorid"),
                    json.optString("thirdpageurl"), new AppInfo.SuspendConfig(items));
        }
    }

    private static List<GameInfo> games(JSONArray array) throws JSONException {
        List<GameInfo> list = new ArrayList<GameInfo>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new GameInfo(array.getJSONObject(i)));
        }
        return list;
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public List<GameInfo> getGames() {
        return games;
    }

    /** 只有 151 的答复带应用的推广设置，150 的为 null。 */
    public AppInfo getAppInfo() {
        return appInfo;
    }
}
