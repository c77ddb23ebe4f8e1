/*
 * Receives a thumbnail loaded by position for CloudFileListAdapter. It sets the drawable on the
 * row whose tag still equals the URL plus the requested position. If that row was recycled or
 * scrolled away, nothing is set and the pending entry stays.
 */
package com.qihoo.yunpan.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.yunpan.image.PositionedDrawableListener;

final class CloudThumbLoadCallback
implements PositionedDrawableListener
{
	private final String imageKey;
	private final int position;
	final CloudFileListAdapter adapter;

	CloudThumbLoadCallback(CloudFileListAdapter cloudFileListAdapter, String imageUrl, int dispPosition)
	{
		this.adapter = cloudFileListAdapter;
		this.imageKey = imageUrl;
		this.position = dispPosition;
	}

	@Override
	public final void onPositionedDrawableLoaded(Drawable drawable, int position)
	{
		ImageView imageView = (ImageView)this.adapter.listView.findViewWithTag(this.imageKey + this.position);
		if ((imageView != null) && (drawable != null))
		{
			imageView.setImageDrawable(drawable);
			this.adapter.pendingImages.remove(Integer.valueOf(position));
		}
	}
}
