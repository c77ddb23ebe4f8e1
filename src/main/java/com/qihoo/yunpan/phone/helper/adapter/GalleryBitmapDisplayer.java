package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import uk.co.senab.photoview.b_2;

class GalleryBitmapDisplayer implements com.a.a.b.c.a {

	final GalleryBaseAdapter adapter;
	GalleryBitmapDisplayer(GalleryBaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Shows the bitmap, then calls d() on the view's tag when it is a b_2. Returns the same
	 * bitmap.
	 */
	@Override
	public Bitmap a(Bitmap bitmap, ImageView imageView, com.a.a.b.a.h from) {
		imageView.setImageBitmap(bitmap);

		Object tag = imageView.getTag();
		if (tag != null && tag instanceof b_2) {
			((b_2)tag).d();
		}

		return bitmap;
	} 

}
