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
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.net.model.PackageInfoList.PackageEntry;
import com.bridetra.platform.single.payconfig.InstalledPackageManager;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.view.PageView;

/**
 * The upgrade manager: the installed games the server has a newer version of, each downloadable. It answers the
 * check-update callback when the check is done (6001, the number of games) or failed (6002).
 */
public class ApkUpgradeManagerView extends PageView implements InstalledPackageManager.StateListener {
    private LinearLayout list;
    private Button closeButton;

    public ApkUpgradeManagerView(Context context) {
        super(context);
    }

    private void fillList() {
        list.removeAllViews();
        TextView header = new TextView(mContext);
        list.addView(header);
        int count = InstalledPackageManager.getInstance().getServerPackageCount();
        if (InstalledPackageManager.state == InstalledPackageManager.STATE_FAILED_UPDATE
                || InstalledPackageManager.state == InstalledPackageManager.STATE_FAILED) {
            header.setText("检查更新失败");
            DKPlatformImpl.getInstance().answerPage(6002, null);
            return;
        }
        if (count < 0) {
            header.setText("正在检查更新...");
            return;
        }
        header.setText("可更新的游戏: " + count);
        for (final PackageEntry entry : InstalledPackageManager.getInstance().serverPackages.entries) {
            Button row = new Button(mContext);
            row.setText(entry.appLabel + "  " + entry.versionName + "  更新");
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DKPlatformImpl.getInstance().downloadGame(mContext, entry.download, AppConfig.TYPE_GAME_DETAIL);
                }
            });
            list.addView(row);
        }
        DKPlatformImpl.getInstance().answerPage(6001, String.valueOf(count));
    }

    @Override
    public void initWithData(Object data) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list);
        closeButton = new Button(mContext);
        closeButton.setText("返回游戏");
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);
        mShowView = layout;
        fillList();
        InstalledPackageManager.getInstance().setListener(this);
    }

    @Override
    public void onStateChanged() {
        if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
            InstalledPackageManager.getInstance().clearListener();
            return;
        }
        fillList();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            InstalledPackageManager.getInstance().clearListener();
            ((Activity) mContext).finish();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setViewType() {
        mViewType = ViewType.VT_ApkUpgradeManagerView;
    }

    @Override
    public void updateWithData(EventType event, Object data) {
    }

    @Override
    public void onError(EventType event, int errorCode) {
    }
}
