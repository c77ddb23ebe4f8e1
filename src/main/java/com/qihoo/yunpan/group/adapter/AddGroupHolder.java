/*
 * View holder for the add-group row of the group list, keeping its layout.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.LinearLayout;

public class AddGroupHolder {
    final GroupListAdapter adapter;
    public AddGroupHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
	LinearLayout addGroupLayout;
}
