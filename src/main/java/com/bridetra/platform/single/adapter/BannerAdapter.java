package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.item.AppInfo;
import com.bridetra.platform.single.item.BannerItem;
import com.bridetra.platform.single.payconfig.DownloadLauncher;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.ClickThrottle;
import com.bridetra.platform.single.view.PagerCallback;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener{
	private Context context;
	private List<ImageView> images;
	private List<BannerItem> items;
	private PagerCallback listener;
	
	public BannerAdapter(Context context,List<ImageView> images,List<BannerItem> items,PagerCallback listener){
		this.context=context;
		this.images=images;
		this.items=items;
		this.listener=listener;
	}

	private AdItem toAdItem(List<BannerItem> items,int position) {
		AdItem item = new AdItem();
		item.setId(items.get(position).getId());
		item.setGameId(items.get(position).getGameId());
		item.setName(items.get(position).getName());
		item.setIconUrl(items.get(position).getIconUrl());
		item.setPackageName(items.get(position).getPackageName());
		item.setImageUrl(items.get(position).getImageUrl());
		item.setVersionName(items.get(position).getVersionName());
		item.setSize(items.get(position).getSize());
		item.setVersionCode(items.get(position).getVersionCode());
		item.setDownloadUrl(items.get(position).getDownloadUrl());
		item.setDescription(items.get(position).getDescription());
		item.setLinkUrl(items.get(position).getLinkUrl());
		item.setActionType(items.get(position).getActionType());
		item.setMd5(items.get(position).getMd5());
		item.setUpdateTime(items.get(position).getUpdateTime());
		return item;
	}

	private void openItem(AdItem adItem) {
		DownloadLauncher launcher = DownloadLauncher.getInstance();
		if (!launcher.checkAndDownload(context,adItem.getName(),
				adItem.getVersionName(),adItem.getApkSize(),adItem.getPackageName(),adItem.getVersionCode(), AppConfig.SOURCE_BANNER)) {
			launcher.setGameData(null, adItem, false);
			launcher.startDownload(context);
		}
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView v=images.get(position);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPager) container).addView(v);
		v.setTag(toAdItem(items,position));
		v.setOnClickListener(this);
		return images.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof AdItem)|| ClickThrottle.isFastClick(500L)) {
			return;
		}
		AdItem adItem = (AdItem) v.getTag();
		int type = adItem.getClickType();
		switch (type) {
		case 1:
			openItem(adItem);
			break;
		case 2://跳转到指定的URL
			if (adItem.getTargetUrl() != null&& !"".equals(adItem.getTargetUrl())) {
				AppUtils.openUrl(adItem.getTargetUrl(), context, "popularize_url");
			}
			break;
		case 3://类型为2时跳转到第三方页面,否则按普通条目处理
			if (DKPlatformImpl.getInstance().getAppInfo() != null) {
				AppInfo info = DKPlatformImpl.getInstance().getAppInfo();
				int paymentVendorId = info.getPaymentVendorId();
				switch (paymentVendorId) {
				case 2:
					AppUtils.openUrl(info.getThirdPageUrl(), context, "su_three_pageurl");
					break;
				default:
					openItem(adItem);
					break;
				}
			}
			break;
		case 4://交由平台回调处理
			DKPlatformImpl.getInstance().refreshInstalledPackages(new BannerRequestCallback(this));
			break;
		default:
			openItem(adItem);
			break;
		}
		if (listener!=null) {
			listener.onPageClicked();
		}
	}
}
