/*
 * Fades an image in, with a duration argument of 500, the first time its URI finishes loading. It
 * then runs the optional callback after every completed load, even when no bitmap arrived.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ImageShowListener extends SimpleImageLoadingListener {

	public ImageShowListener(Runnable callback1) {
		callback = callback1;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUris.contains(imageUri);
			if (firstDisplay) {
				PhotoGridAdapter.fadeIn(imageView, 500);
				loadedUris.add(imageUri);
			}
		}
		if (callback != null) {
			callback.run();
		}
	}
	/**
	 * Static, so it is shared by all instances and never pruned, and each URI fades in only once
	 * per process.
	 */
	static final List<String> loadedUris = Collections
	.synchronizedList(new LinkedList<String>());

	Runnable callback;
}
