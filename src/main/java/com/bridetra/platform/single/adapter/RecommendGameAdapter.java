package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.util.NetworkState;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendGameAdapter extends BaseAdapter {

	private Logger logger = Logger.getLogger(RecommendGameAdapter.class.getSimpleName());
	private Context context;
	private List<GameInfo> games;
	private LayoutInflater inflater;

	public RecommendGameAdapter(Context con, List<GameInfo> games) {
		this.context = con;
		this.games = games;
		inflater = LayoutInflater.from(con);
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
		RecommendGameViewHolder holder = null;
		if (convertView == null) {
			holder = new RecommendGameViewHolder();
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_exit_recommend_game_item"), null);
			holder.iconView = (ImageView) convertView
					.findViewById(ResourceUtil.getId(context, "dk_recommend_game_icon"));
			holder.titleView = (TextView) convertView
					.findViewById(ResourceUtil.getId(context, "dk_recommend_game_title"));
			holder.countView = (TextView) convertView
					.findViewById(ResourceUtil.getId(context, "dk_recommend_game_num_tv"));
			convertView.setTag(holder);
		} else {
			holder = (RecommendGameViewHolder) convertView.getTag();
		}

		GameInfo info = games.get(position);
		logger.debug("------exit dialog common game info is ---" + info.toString());
		holder.titleView.setText(info.getName());
		if (NetworkState.isEnabled()) {
			ImageLoader loader = ImageLoaderHolder.getInstance().getImageLoader();
			if (null != loader) {
				loader.displayImage(info.getIconUrl(), holder.iconView);
			}
		}
		try {
			int wan = info.getDownloadCount() / 10000;
			int yi = wan / 10000;
			if (yi > 0) {
				holder.countView.setText(new StringBuilder().append(yi).append("亿次下载")
						.toString());
			} else {
				if (wan > 0) {
					holder.countView.setText(new StringBuilder().append(wan).append("万次下载")
							.toString());
				} else {
					if (info.getDownloadCount() > 1000) {
						holder.countView.setText(new StringBuilder().append(info.getDownloadCount())
								.append("次下载").toString());
					} else {
						int randomInt = AppUtils.getRandomDownloadCount();
						info.setDownloadCount(randomInt);
						holder.countView.setText(new StringBuilder().append(randomInt)
								.append("次下载").toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class RecommendGameViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView countView;
	}
}
