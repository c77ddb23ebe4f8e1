/*
 * Holds one group row's views, filled once by GroupListAdapter.newItemView, plus the group and
 * position that bindView overwrites on every rebind.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.Group;

public class GroupViewHolder {


	public Group group ;
	public int position ;

	RelativeLayout itemLayout ;  //item main layout
	TextView nameView;          //name
	TextView creatorView ;          //creator
	TextView fileCountView ;          //file count
	ImageView avatarView;



	final GroupListAdapter adapter;


	public GroupViewHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}


}
