/*
 * Caches a recommended-app row's icon, name and button views so the row can be rebound without new
 * lookups.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.AppInfo;

class RecommendOpenWayViewHolder {
	// 其他打开
	AppInfo item;
	int index;
	ImageView icon;
	TextView name;
	TextView button;
	final RecommendOpenWay activity;
	
	RecommendOpenWayViewHolder(RecommendOpenWay activity) {
		this.activity = activity;
	}
}
