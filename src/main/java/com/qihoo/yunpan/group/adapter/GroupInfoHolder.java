/*
 * View holder for one group row of the list: it caches the row's views and records the list item
 * and position it currently shows, along with its adapter.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GroupInfoHolder {
	final GroupListAdapter adapter;
    public GroupInfoHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
    public GroupListItem groupItem;
    public int position;
    RelativeLayout itemLayout;
    ImageView groupImageView;
    TextView groupNameView;
    TextView creatorView;
    TextView fileCountView;
}
