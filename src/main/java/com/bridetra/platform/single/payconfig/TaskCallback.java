package com.bridetra.platform.single.payconfig;

import android.content.Context;

public interface TaskCallback {
	void onAttach(Context context);
}
