package com.bridetra.platform.single.suspend;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.adapter.SuspensionAdapter;
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.item.SuspendItem;
import com.bridetra.platform.single.net.RecommendListener;
import com.bridetra.platform.single.net.response.RecommendResponse;
import com.bridetra.platform.single.payconfig.SuspendWindowManager;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * 游戏界面上的悬浮窗：悬浮窗配置中的游戏（SuspensionAdapter），点击游戏的按钮下载该游戏；点击图标关闭
 */
public class FloatWindowManager {
	private static FloatWindowManager instance;
	private Activity activity;
	private View floatView;

	public static synchronized FloatWindowManager getInstance() {
		if (instance == null) {
			instance = new FloatWindowManager();
		}
		return instance;
	}

	/** 向平台取得应用的推广设置，然后按其悬浮窗配置在activity上显示悬浮窗 */
	public void init(final Activity activity) {
		dismiss();
		this.activity = activity;
		DKPlatformImpl.getInstance().requestRecommend(151, new RecommendListener() {
			@Override
			public void onRecommend(RecommendResponse response) {
				if (response != null && FloatWindowManager.this.activity == activity) {
					SuspendWindowManager.getInstance().start(activity, response.getAppInfo(), false, false);
				}
			}
		});
	}

	/** 在activity上显示悬浮窗，列出item的游戏 */
	public void show(final Activity activity, SuspendItem item, boolean fromItem) {
		dismiss();
		this.activity = activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView icon = new TextView(activity);
		icon.setCompoundDrawablesWithIntrinsicBounds(0, ResourceUtil.getDrawableId(activity, "dk_float_icon"), 0, 0);
		icon.setText("关闭");
		icon.setGravity(Gravity.CENTER);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(icon);
		final SuspensionAdapter adapter = new SuspensionAdapter(activity, item.getGames());
		adapter.setListener(new SuspensionAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				DKPlatformImpl.getInstance().downloadGame(activity, adapter.getGames().get(position).getGame(),
						AppConfig.TYPE_SUSPEND2);
			}
		});
		for (int i = 0; i < adapter.getCount(); i++) {
			layout.addView(adapter.getView(i, null, layout));
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.START | Gravity.TOP;
		activity.getWindowManager().addView(layout, params);
		floatView = layout;
	}

	private void dismiss() {
		if (floatView != null) {
			activity.getWindowManager().removeView(floatView);
			floatView = null;
		}
	}
}
