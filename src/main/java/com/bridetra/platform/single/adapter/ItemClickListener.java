package com.bridetra.platform.single.adapter;

import android.view.View;

import com.bridetra.platform.single.item.DrawRecord;

class ItemClickListener implements View.OnClickListener {
	
	final HistoryAdapter    adapter;
	private final int    position;
	private final DrawRecord record;

	ItemClickListener(HistoryAdapter adapter,int position, DrawRecord record)
	{
		this.adapter = adapter;
		this.position = position;
		this.record   = record;
	}
	
	@Override
	public void onClick(View v) {
		if(null != adapter.listener)
		{
			adapter.listener.onAction(position, record);
		}
	}
}
