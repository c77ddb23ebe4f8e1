/*
 * Gallery display step for Universal Image Loader: puts the loaded bitmap straight on the wrapped
 * ImageView, without any animation, and then lets a Refittable tag react to the new image.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import uk.co.senab.photoview.Refittable;

class GalleryBitmapDisplayer implements BitmapDisplayer {

	final GalleryBaseAdapter adapter;
	GalleryBitmapDisplayer(GalleryBaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Shows the bitmap, then calls refit() on the view's tag when it is a Refittable.
	 */
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
		// The cast requires every ImageAware given to this displayer to wrap an ImageView.
		ImageView imageView = (ImageView) imageAware.getWrappedView();
		imageView.setImageBitmap(bitmap);

		Object tag = imageView.getTag();
		if (tag != null && tag instanceof Refittable) {
			((Refittable)tag).refit();
		}
	} 

}
