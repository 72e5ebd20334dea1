/*
 * Caches one channel row's number, name, tip and favourite views so ChannelAdapter need not look
 * them up again.
 */
package com.prirara.media;

import com.prirara.widget.imageview;
import com.prirara.widget.textview;

/**
 * 频道item 主要显示内容
 * 
 */
class ViewHolder {
	final ChannelAdapter adapter;
	textview numView; // 频道号
	textview nameView; // 频道名
	textview tipView;
	imageview favView; // 收藏标志

	ViewHolder(ChannelAdapter adapter) {
		this.adapter = adapter;
	}
}
