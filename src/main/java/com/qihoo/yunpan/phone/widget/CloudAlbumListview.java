/*
 * A PullToRefreshListView subclass that adds no behaviour; its two constructors just pass their
 * arguments to the library base class.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 云相册-相册列表-PullToRefreshListView定制实现
 * 
 */
public class CloudAlbumListview extends PullToRefreshListView {

	public CloudAlbumListview(Context context) {
		super(context);
	}

	public CloudAlbumListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
