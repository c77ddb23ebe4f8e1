/*
 * Fades an image view in over 500 ms the first time a URI finishes loading with a bitmap, then
 * runs an optional callback. The list of already shown URIs is static and synchronized, shared by
 * every instance, so a URI fades in only once across all of them.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {
	static final List<String> displayedUris = Collections
			.synchronizedList(new LinkedList<String>());
	Runnable onLoaded;

	public FadeInImageListener(Runnable onLoaded) {
		super();
		this.onLoaded = onLoaded;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUris.contains(imageUri);
			if (firstDisplay) {
				CloudPhotoAdapter.fadeIn(imageView, 500);
				displayedUris.add(imageUri);
			}
		}
		// Runs after every completion, even when the bitmap was null.
		if (onLoaded != null) {
			onLoaded.run();
		}
	}
}
