/*
 * Per-image load listener for the gallery that falls back to a local cache file built from
 * cacheDir, a separator and the cache name of buildCacheKey(item, 1). On start that file, if
 * present, is shown at once; on failure it is shown through the adapter's imageOptions, and only
 * when it is missing does the adapter show its load error. On success the loading view is hidden
 * and the adapter is told which item is current.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.io.File;

class GalleryLoadingListener extends SimpleImageLoadingListener {

	final GalleryBaseAdapter adapter;
	final FileNode item;
	final ImageView imageView;
	final View loadingView;
	final ViewGroup container;

	GalleryLoadingListener(GalleryBaseAdapter adapter, FileNode item,
			ImageView imageView, View loadingView, ViewGroup container) {
		this.adapter = adapter;
		this.item = item;
		this.imageView = imageView;
		this.loadingView = loadingView;
		this.container = container;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Draws into the view the loader passes in, not the stored imageView.
		ImageView img = (ImageView) view;
		StringBuffer sb = new StringBuffer();
		sb .append(CoreManager.getInstance().getAppState().cacheDir)
		.append(File.separator)
		.append(ImageLoadHelper.cacheFileName(ImageLoadHelper.buildCacheKey(item, 1)));
		String fileName = sb.toString();
		if(new File(fileName).exists()){
			img.setImageDrawable(Drawable.createFromPath(fileName));
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		StringBuffer sb = new StringBuffer();
		sb .append(CoreManager.getInstance().getAppState().cacheDir)
		.append(File.separator)
		.append(ImageLoadHelper.cacheFileName(ImageLoadHelper.buildCacheKey(item, 1)));
		String fileName = sb.toString();
		// The same path as in onLoadingStarted; the loading view is hidden here only when the file
		// exists.
		if(new File(fileName).exists()){
			ImageLoadHelper.displayLocalFileWithOptions(imageView, fileName, adapter.imageOptions);
			ViewUtils.setVisibility(loadingView, View.GONE);
		}else{
			adapter.showLoadError(imageView, loadingView, container);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ViewUtils.setVisibility(loadingView, View.GONE); 
		adapter.setCurrentItem(item);
	}

}
