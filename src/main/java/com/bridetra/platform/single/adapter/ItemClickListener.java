package com.bridetra.platform.single.adapter;

import android.view.View;

import com.bridetra.platform.single.item.DrawRecord;

class ItemClickListener implements View.OnClickListener {
	
	final HistoryAdapter    adapter;
	private final int    position;
	private final DrawRecord record;

	ItemClickListener(HistoryAdapter h,int pos, DrawRecord r)
	{
		this.adapter = h;
		this.position = pos;
		this.record   = r;
	}
	
	@Override
	public void onClick(View v) {
		if(null != adapter.listener)
		{
			adapter.listener.onAction(position, record);
		}
	}
}
