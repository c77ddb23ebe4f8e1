/*
 * Holds one group row's views and the GroupInfo it shows. GroupListAdapter fills it, and click
 * listeners read info back from a view's tag.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.YunActivity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.group.http.model.GroupInfo;

final class GroupViewHolder {
	
	final YunActivity activity;
	
	ImageView icon;
	
	TextView nameView;
	
	TextView infoView;
	
	TextView addedView;
	
	Button addButton;
	
	GroupInfo info;
	
	GroupViewHolder(YunActivity activity) {
		this.activity = activity;
	}

}
