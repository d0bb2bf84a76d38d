package com.bridetra.platform.single.view;

public interface PagerCallback {
	void onPageClicked();
}
