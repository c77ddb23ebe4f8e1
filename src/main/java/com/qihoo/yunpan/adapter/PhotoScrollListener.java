/*
 * Keeps the photo grid's image loader in step with scrolling.
 */
package com.qihoo.yunpan.adapter;

import android.widget.AbsListView;

final class PhotoScrollListener
implements AbsListView.OnScrollListener
{
	final UploadPhotoGridAdapter adapter;

	PhotoScrollListener(UploadPhotoGridAdapter uploadPhotoGridAdapter)
	{
		this.adapter = uploadPhotoGridAdapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Passes first and first plus count, so with items 6 to 11 on screen the range is 6 to 12.
		this.adapter.imageLoader.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		// On idle the visible range is synced and the loader resumed. After 50 ms
		// ScrollIdleRunnable loads the images still waiting.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			this.adapter.syncVisibleImages();
			this.adapter.handler.postDelayed(new ScrollIdleRunnable(this), 50L);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}
}
