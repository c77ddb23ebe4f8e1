package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import uk.co.senab.photoview.b_2;

class GalleryBitmapDisplayer implements BitmapDisplayer {

	final GalleryBaseAdapter adapter;
	GalleryBitmapDisplayer(GalleryBaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Shows the bitmap, then calls d() on the view's tag when it is a b_2.
	 */
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
		ImageView imageView = (ImageView) imageAware.getWrappedView();
		imageView.setImageBitmap(bitmap);

		Object tag = imageView.getTag();
		if (tag != null && tag instanceof b_2) {
			((b_2)tag).d();
		}
	} 

}
