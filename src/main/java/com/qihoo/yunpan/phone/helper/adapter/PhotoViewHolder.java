/*
 * Pairs a CloudPhotoAdapter with a photo view and progress bar, both assigned after construction.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ProgressBar;

import com.qihoo.yunpan.phone.widget.AlbumPhotoView;

public class PhotoViewHolder {
	final CloudPhotoAdapter adapter;

	public PhotoViewHolder(CloudPhotoAdapter adapter) {

		this.adapter = adapter;
	}

	AlbumPhotoView photoView;
	ProgressBar progressBar;

}
