package com.mireto;

import android.content.Context;

public class DensityUtil {

	public static int DipToPixels(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
