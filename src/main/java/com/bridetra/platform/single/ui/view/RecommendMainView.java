package com.bridetra.platform.single.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.adapter.BannerAdapter;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.item.BannerItem;
import com.bridetra.platform.single.net.RecommendListener;
import com.bridetra.platform.single.net.response.RecommendResponse;
import com.bridetra.platform.single.statistics.PlatformManager;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.NetworkState;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.view.PageView;
import com.bridetra.platform.single.view.PagerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend page: the platform's banners in a ViewPager and its recommended games, each downloadable.
 * It answers the start callback when the games came (7001, the number of games) or could not be loaded (7002).
 */
public class RecommendMainView extends PageView implements PagerCallback {
    private Button closeButton;
    private ViewPager pager;
    private LinearLayout games;

    public RecommendMainView(Context context) {
        super(context);
    }

    @Override
    public void initWithData(Object data) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(mContext);
        title.setText("精品推荐 - " + mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
        layout.addView(title);
        pager = new ViewPager(mContext);
        layout.addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 300));
        games = new LinearLayout(mContext);
        games.setOrientation(LinearLayout.VERTICAL);
        layout.addView(games);
        closeButton = new Button(mContext);
        closeButton.setText("返回游戏");
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);
        mShowView = layout;
        DKPlatformImpl.getInstance().requestRecommend(150, new RecommendListener() {
            @Override
            public void onRecommend(RecommendResponse response) {
                if (response != null) {
                    showBanners(response.getBanners());
                }
            }
        });
        DKPlatformImpl.getInstance().requestRecommend(151, new RecommendListener() {
            @Override
            public void onRecommend(RecommendResponse response) {
                if (response != null) {
                    DKPlatformImpl.getInstance().showGames(games, response.getGames(), AppConfig.TYPE_BOUTIQUE);
                }
                DKPlatformImpl.getInstance().answerPage(response != null ? 7001 : 7002,
                        response != null ? String.valueOf(response.getGames().size()) : null);
            }
        });
    }

    private void showBanners(List<BannerItem> banners) {
        List<ImageView> images = new ArrayList<ImageView>();
        for (BannerItem banner : banners) {
            ImageView image = new ImageView(mContext);
            if (NetworkState.isEnabled() && ImageLoaderHolder.getInstance().getImageLoader() != null) {
                ImageLoaderHolder.getInstance().getImageLoader().displayImage(banner.getImageUrl(), image);
            }
            images.add(image);
        }
        pager.setAdapter(new BannerAdapter(mContext, images, banners, this));
    }

    @Override
    public void onPageClicked() {
        PlatformManager.getInstance().recordEvent("recommend_banner_click", "page",
                String.valueOf(pager.getCurrentItem()), 1);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setViewType() {
        mViewType = ViewType.VT_RecommendMainView;
    }

    @Override
    public void updateWithData(EventType event, Object data) {
    }

    @Override
    public void onError(EventType event, int errorCode) {
    }
}
