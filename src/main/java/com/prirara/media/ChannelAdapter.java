/*
 * Feeds the channel list. Each new row is inflated from live_items once, and its four child views
 * are cached in a ViewHolder stored as the row's tag. Recycled rows reuse that holder and are
 * filled with the number, name, tip text and favourite mark of a ChannelItem.
 */
package com.prirara.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yunyue.tv.R;
import com.prirara.widget.imageview;
import com.prirara.widget.textview;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	/**
	 * Every element must be a ChannelItem; getView casts without checking.
	 */
	private ArrayList items; // 节目数据集合

	public ChannelAdapter(Context ctx, ArrayList arrlist) {
		this.context = ctx;
		this.items = arrlist;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ChannelItem item = (ChannelItem) items.get(position);
		// Inflate and look up child views only for a new row; a recycled row already carries its
		// holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.live_items, null);
			viewHolder = new ViewHolder(this);
			viewHolder.numView = (textview) convertView
					.findViewById(R.id.ch_num); //  频道号
			viewHolder.nameView = (textview) convertView
					.findViewById(R.id.ch_name); // 频道名称
			viewHolder.tipView = (textview) convertView
					.findViewById(R.id.tip_qxd);
			viewHolder.favView = (imageview) convertView
					.findViewById(R.id.ch_fav); // 是否收藏
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.numView.setText(item.num);
		viewHolder.nameView.setText(item.name);
		viewHolder.tipView.setText(item.qxd);
		// INVISIBLE rather than GONE keeps the mark's space, so every row keeps the same layout.
		viewHolder.favView.setVisibility((item.isfav) ? View.VISIBLE
				: View.INVISIBLE);

		return convertView;
	}

}
