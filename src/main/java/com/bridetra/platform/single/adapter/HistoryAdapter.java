package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.platform.single.item.DrawRecord;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.List;

/**
 *领奖历史记录适配器
 */
public class HistoryAdapter extends BaseAdapter {
	private Context           context;
	private LayoutInflater    inflater;
	private List<DrawRecord>  records;
	
	OnActionListener                listener;
	
	/**
	 * 构造函数
	 * @param con
	 * 				上下文内容
	 * @param records
	 * 				{@link DrawRecord}记录集合
	 */
	public HistoryAdapter(Context con , List<DrawRecord> records)
	{
		this.context  = con;
		this.records  = records;
		this.inflater = LayoutInflater.from(con);
	}
	
	public void setListener(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		
		if(convertView == null)
		{
			holder = new HistoryViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "dk_draw_historyrecord_listitem"), null);
			holder.titleView      = (TextView)convertView.findViewById(ResourceUtil.getId(context,"id_tv_title"));
			holder.validTimeView  = (TextView)convertView.findViewById(ResourceUtil.getId(context,"id_tv_validtime"));
			holder.actionButton   = (Button)convertView.findViewById(ResourceUtil.getId(context,"id_btn_exe"));
			
			convertView.setTag(holder);		
		}else
		{
			holder = (HistoryViewHolder)convertView.getTag();
			Log.d("adapter", "convertView id:"+convertView.hashCode());
		}
		
		DrawRecord record = records.get(position);
		holder.titleView.setText(record.getTitle());
		// 状态: 0 未领取, 1 已领取, 其他 已失效
		switch(record.getStatus())
		{
		case 0:
			holder.validTimeView.setText("有效期:"+record.getTime());
			break;
		case 1:
			holder.validTimeView.setText("领奖时间:"+record.getTime());
			break;
		default:
			holder.validTimeView.setText("失效期:"+record.getTime());
			break;
		}
		switch(record.getStatus())
		{
		case 1:
			holder.actionButton.setText("查看");
			holder.actionButton.setTextColor(Color.parseColor("#448bdc"));
			holder.actionButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"dk_draw_historyrecord_btn_selector"));
			break;
		case 0:
			// 类型为5的记录只可查看
			if(record.getType() == 5){
				holder.actionButton.setText("查看");
				holder.actionButton.setTextColor(Color.parseColor("#448bdc"));
				holder.actionButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"dk_draw_historyrecord_btn_selector"));
			}else{
				holder.actionButton.setText("领取");
				holder.actionButton.setTextColor(Color.parseColor("#f88a21"));
				holder.actionButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"dk_draw_historyrecord_btn_selector"));
			}
			break;
		default:
			holder.actionButton.setText(null);
			holder.actionButton.setBackgroundResource(ResourceUtil.getDrawableId(context,"dk_draw_icon_timepassed"));
			break;
		}
		
		holder.actionButton.setOnClickListener(new ItemClickListener(this, position, record));
		
		return convertView;
	}

	class HistoryViewHolder
	{
		TextView        titleView;
		TextView        validTimeView;
		Button          actionButton;
	}
	
	/**
	 * 历史记录适配器交换事件回调
	 */
	public interface OnActionListener{
		/**
		 * 点击回掉
		 * @param position
		 * 				条目位置
		 * @param record
		 * 				领取记录
		 */
		void onAction(int position,DrawRecord record);
	}
}
