package com.bridetra.platform.single.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.view.PageView;

/**
 * The recommend page: the game's name and a way back to the game.
 */
public class RecommendMainView extends PageView {
    private Button closeButton;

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
        closeButton = new Button(mContext);
        closeButton.setText("返回游戏");
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);
        mShowView = layout;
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
