package com.bridetra.platform.single.payment.list;

import android.view.View;

/**
 * The quick pay list: its main view, and whether that view is the one shown.
 */
public class QuickPayListView {
	private View mainView;

	void setMainView(View view) {
		mainView = view;
	}

	public boolean isMainShown() {
		return mainView == null || mainView.getParent() != null;
	}

	public View getMainView() {
		return mainView;
	}
}
