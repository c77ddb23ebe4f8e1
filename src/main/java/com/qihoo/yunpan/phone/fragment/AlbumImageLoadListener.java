/*
 * Receives cover-image load events for one grid cell; the adapter builds one per bound cell with
 * that cell's position and view holder.
 */
package com.qihoo.yunpan.phone.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.R;

class AlbumImageLoadListener extends SimpleImageLoadingListener {

	final CloudAlbumAdapter adapter;
	final int position;
	final AlbumViewHolder holder;

	AlbumImageLoadListener(CloudAlbumAdapter self, int position, AlbumViewHolder holder) {

		this.adapter = self;
		this.position = position;
		this.holder = holder;

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// placeholder for cells outside the preload range
		if (position < 1 || position > adapter.preloadLimit) {
			// Position 0 and positions past the adapter's preloadLimit get the no_load colour
			// while loading; with a limit of 8, positions 0 and 9 get it and positions 1 to 8 are
			// left alone here.
			holder.coverImage.setImageResource(R.color.no_load);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load is only logged with its URI.
		com.qihoo.yunpan.core.util.Logger.debug("CloudAlbumFragment", "Loading image failed:" + imageUri);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

}
