package com.qihoo.yunpan.group;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.group.http.model.GroupInfo;

/**
 * Created once per inflated row. It is stored as the row's tag and the add button's tag.
 */
final class GroupViewHolder {
	
	final GroupActivity activity;
	
	ImageView icon;
	
	TextView nameView;
	
	TextView infoView;
	
	TextView addedView;
	
	Button addButton;
	
	GroupInfo info;
	
	GroupViewHolder(GroupActivity activity) {
		this.activity = activity;
	}

}
