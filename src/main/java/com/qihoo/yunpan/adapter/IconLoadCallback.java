/*
 * Receives a thumbnail loaded by URL for CloudFileListAdapter and sets it on the row tagged with
 * the URL plus the captured position, then clears that position from pendingImages. A null
 * drawable, or a row that no longer carries that tag, leaves everything unchanged.
 */
package com.qihoo.yunpan.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.image.UrlDrawableListener;

final class IconLoadCallback
implements UrlDrawableListener
{
	private final String imageKey;
	private final int position;
	final CloudFileListAdapter adapter;

	IconLoadCallback(CloudFileListAdapter cloudFileListAdapter, String imageUrl, int dispPosition)
	{
		this.adapter = cloudFileListAdapter;
		this.imageKey = imageUrl;
		this.position = dispPosition;
	}

	@Override
	public final void onUrlDrawableLoaded(Drawable drawable)
	{
		ImageView imageView = (ImageView)this.adapter.listView.findViewWithTag(this.imageKey + this.position);
		if ((imageView != null) && (drawable != null))
		{
			imageView.setImageDrawable(drawable);
			this.adapter.pendingImages.remove(Integer.valueOf(this.position));
		}
	}
}
