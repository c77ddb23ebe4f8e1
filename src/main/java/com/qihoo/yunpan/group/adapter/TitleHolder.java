/*
 * View holder for a title row of the group list, caching its text view.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.TextView;

class TitleHolder {
	final GroupListAdapter adapter;
    TitleHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
    TextView titleView;
}
