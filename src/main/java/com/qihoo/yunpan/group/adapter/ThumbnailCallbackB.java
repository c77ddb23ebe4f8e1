/*
 * Thumbnail download callback for one holder. On a loaded drawable it sets the image and the
 * upload_item background, then shows the badge layout for a nid matching a video extension and
 * hides it otherwise. A null nid counts as a non-video.
 */
package com.qihoo.yunpan.group.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.image.UrlDrawableListener;
import com.qihoo.yunpan.util.FileUtils;

final class ThumbnailCallbackB implements UrlDrawableListener {
    final TransferListAdapter outer;
    private final FileViewHolder holder;
    private final String nid;

    ThumbnailCallbackB(TransferListAdapter outer, FileViewHolder holder, String nid) {
		this.outer = outer;
		this.holder = holder;
		this.nid = nid;
	}

	@Override
    public final void onUrlDrawableLoaded(Drawable drawable) {
		if (drawable != null) {
			holder.thumbnail.setImageDrawable(drawable);
			holder.thumbnail.setBackgroundResource(R.drawable.upload_item);

			if (null != nid && FileUtils.matchesExtension(FileUtils.videoTypes, nid)) {
				holder.badgeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.badgeLayout.setVisibility(View.GONE);
			}
		} else {
			holder.badgeLayout.setVisibility(View.GONE);
		}

	}

}
