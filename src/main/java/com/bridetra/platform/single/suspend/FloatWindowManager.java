package com.bridetra.platform.single.suspend;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bridetra.platform.single.item.SuspendItem;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * 游戏界面上的悬浮窗：一个悬浮图标，点击后关闭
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

	/** 悬浮窗所在的Activity；原来显示在其他Activity上的悬浮窗被关闭 */
	public void init(Activity activity) {
		if (this.activity != activity) {
			dismiss();
			this.activity = activity;
		}
	}

	/** 在activity上显示悬浮窗，已显示时不重复显示 */
	public void show(Activity activity, SuspendItem item, boolean fromItem) {
		init(activity);
		if (floatView != null) {
			return;
		}
		ImageView view = new ImageView(activity);
		view.setImageResource(ResourceUtil.getDrawableId(activity, "dk_float_icon"));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.START | Gravity.TOP;
		activity.getWindowManager().addView(view, params);
		floatView = view;
	}

	private void dismiss() {
		if (floatView != null) {
			activity.getWindowManager().removeView(floatView);
			floatView = null;
		}
	}
}
