package com.bridetra.platform.single.suspend;

public interface SuspendCallback {
	void dismiss();
}
