package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bridetra.platform.single.control.ViewStackManager;
import com.bridetra.platform.single.control.ViewType;

/**
 * The recommend activity: its pages (recommend, upgrade manager) live in a ViewStackManager.
 */
public class DKRecommendActivity extends Activity {
    private final ViewStackManager viewManager = new ViewStackManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        RelativeLayout pages = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(pages, params);
        setContentView(root);
        viewManager.init(this, pages);

        int viewId = getIntent().getIntExtra("viewId", 0);
        if (viewId == ViewType.VT_RecommendMainView.getId()) {
            viewManager.showView(ViewType.VT_RecommendMainView, getIntent());
        } else if (viewId == ViewType.VT_ApkUpgradeManagerView.getId()) {
            viewManager.showView(ViewType.VT_ApkUpgradeManagerView, getIntent());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        viewManager.onBackPressed();
    }
}
