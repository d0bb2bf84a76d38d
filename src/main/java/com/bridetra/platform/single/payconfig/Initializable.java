package com.bridetra.platform.single.payconfig;

import android.content.Context;

public interface Initializable {
	void init(Context context);
}
