/*
 * Puts an asynchronously loaded group logo into its row. The ImageView is found by the
 * logo-plus-position tag that GroupListAdapter gave the icon. If the row was reused for another
 * group, the tag differs and the image is dropped.
 */
package com.qihoo.yunpan.group;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.group.http.model.GroupInfo;
import com.qihoo.yunpan.image.PositionedDrawableListener;

final class GroupImageCallback implements PositionedDrawableListener {
	
	final GroupListAdapter adapter;
	
	private final GroupInfo info;

	private final int position;

	GroupImageCallback(GroupListAdapter adapter, GroupInfo group, int position) {
		this.adapter = adapter;
		this.info = group;
		this.position = position;
	}

	@Override
	public void onPositionedDrawableLoaded(Drawable drawable, int position) {
		// The adapter's activity must be a GroupActivity or this cast fails.
		ImageView imageView = (ImageView) ((GroupActivity) this.adapter.activity).groupListView
				.findViewWithTag(info.logo + this.position);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
	
}
