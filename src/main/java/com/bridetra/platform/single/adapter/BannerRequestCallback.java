package com.bridetra.platform.single.adapter;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

// Click type 4: the platform has looked at the installed apps again (json is their list); the banners are redrawn
class BannerRequestCallback implements IDKSDKCallBack {

	final BannerAdapter adapter;

	BannerRequestCallback(BannerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onResponse(String json) {
		adapter.notifyDataSetChanged();
	}
}
