/*
 * Holds the child views of one album cell. It is stored as the cell view's tag, so recycled cells
 * skip the view lookups.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.AlbumBean;

/**
 * 相册视图持有类
 */
class AlbumViewHolder {
	final CloudAlbumFragment fragment;

	AlbumViewHolder(CloudAlbumFragment fragment) {
		this.fragment = fragment;
	}

	ImageView coverImage;
	TextView titleView;
	TextView countView;
	ImageView checkBox;
	ImageView iconView;

	AlbumBean item;
	RelativeLayout zone;
}
