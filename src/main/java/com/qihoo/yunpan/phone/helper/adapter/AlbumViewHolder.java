/*
 * Holds one album cell's progress bar and photo view, linked to the PhotoGridAdapter that created
 * it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ProgressBar;

import com.qihoo.yunpan.phone.widget.AlbumPhotoView;

public class AlbumViewHolder {
	ProgressBar progressBar;
	AlbumPhotoView photoView;
	final PhotoGridAdapter owner;

	public AlbumViewHolder(PhotoGridAdapter adapter) {
		owner = adapter;
	}
}
