package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.util.NetworkState;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SuspensionAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(SuspensionAdapter.class
			.getSimpleName());
	private Context context;
	private List<GameInfo> games;
	private LayoutInflater inflater;

	OnItemClickListener listener;

	public SuspensionAdapter(Context con, List<GameInfo> list) {
		this.context = con;
		inflater = LayoutInflater.from(con);
		setGames(list);
	}

	public List<GameInfo> getGames() {
		return games;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setGames(List<GameInfo> list) {
		if (list == null) {
			games = new ArrayList<GameInfo>();
		} else {
			this.games = list;
		}
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuspensionViewHolder holder = null;
		if (convertView == null) {
			holder = new SuspensionViewHolder();
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_suspension_item"), null);
			View numView = convertView
					.findViewById(ResourceUtil.getId(context, "dk_suspension_num_tv"));
			numView.setVisibility(View.GONE);
			holder.iconView = (ImageView) convertView
					.findViewById(ResourceUtil.getId(context, "dk_suspension_item_iv"));
			holder.titleView = (TextView) convertView
					.findViewById(ResourceUtil.getId(context, "dk_suspension_item_tv"));
			holder.countView = (TextView) convertView
					.findViewById(ResourceUtil.getId(context, "dk_suspension_item_describe_tv"));

			holder.actionButton = (ImageButton) convertView
					.findViewById(ResourceUtil.getId(context, "dk_suspension_item_ib"));

			convertView.setTag(holder);
		} else {
			holder = (SuspensionViewHolder) convertView.getTag();
		}

		GameInfo info = games.get(position);
		logger.debug("------exit dialog common game info is ---"
				+ info.toString());
		holder.titleView.setText(info.getName());
		if (NetworkState.isEnabled()) {
			ImageLoader loader = ImageLoaderHolder.getInstance()
					.getImageLoader();
			if (null != loader) {
				loader.displayImage(info.getIconUrl(), holder.iconView);
			}
		}
		try {
			int wan = info.getDownloadCount() / 10000;
			int yi = wan / 10000;
			if (yi > 0) {
				holder.countView.setText(new StringBuilder().append(yi)
						.append("亿次下载").toString());
			} else {
				if (wan > 0) {
					holder.countView.setText(new StringBuilder().append(wan)
							.append("万次下载").toString());
				} else {
					if (info.getDownloadCount() > 1000) {
						holder.countView.setText(new StringBuilder().append(
								info.getDownloadCount()).append("次下载").toString());
					} else {
						int randomInt = AppUtils.getRandomDownloadCount();
						info.setDownloadCount(randomInt);
						holder.countView.setText(new StringBuilder()
								.append(randomInt).append("次下载").toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.actionButton.setOnClickListener(new SuspensionItemClickListener(this, position));

		return convertView;
	}

	class SuspensionViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView countView;
		ImageButton actionButton;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
