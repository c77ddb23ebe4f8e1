/*
 * Handles the outcome of an image load for one photo cell, and acts only on failure. The retry
 * flag is true when the adapter first tried a local file path. In that case a failed load is
 * reissued with the photo's remote URI: the video thumbnail for "video/" MIME types, otherwise the
 * image URI. The second load goes into the same ImageView without this listener, so a further
 * failure does not trigger another retry.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.util.Logger;

class PhotoLoadingListener implements ImageLoadingListener {
  final PhotoUploadAdapter adapter;
  final boolean retryOnFailure;
  final CloudFile photo;
  final ImageView imageView;

  PhotoLoadingListener(PhotoUploadAdapter adapter, boolean retry, CloudFile photo, ImageView
          imageView) {
    this.adapter = adapter;
    this.retryOnFailure = retry;
    this.photo = photo;
    this.imageView = imageView;
  }

  @Override
  public void onLoadingStarted(String s, View view) {


  }

  @Override
  public void onLoadingFailed(String s, View view, FailReason failReason) {
    if (!retryOnFailure) {
      Logger.debug("PhotoUploadAdapter", "onLoadingFailed: " + failReason + " but no retry.");
    } else {
      // Uses the same video test as bindPhotoView, so the fallback is the same remote URI that
      // bindPhotoView would use when no local path exists.
      String imageUri = (photo.mimeType != null && photo.mimeType.startsWith("video/")) ? photo.getVideoThumbUri() : photo
              .getImageUri();
      ImageLoader.getInstance().displayImage(imageUri, imageView);
    }
  }

  @Override
  public void onLoadingComplete(String s, View view, Bitmap bitmap) {

  }

  @Override
  public void onLoadingCancelled(String s, View view) {

  }
}
