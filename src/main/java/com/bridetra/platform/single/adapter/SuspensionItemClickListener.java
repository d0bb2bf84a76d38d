package com.bridetra.platform.single.adapter;

import android.view.View;

class SuspensionItemClickListener implements View.OnClickListener {

	final SuspensionAdapter adapter;
	private final int position;

	SuspensionItemClickListener(SuspensionAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener)
		{
			adapter.listener.onItemClick(position);
		}
	}
}
