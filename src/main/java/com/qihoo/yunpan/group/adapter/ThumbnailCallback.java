/*
 * Receives the result of a thumbnail download for one row and updates that row's holder. A loaded
 * drawable goes into the thumbnail over the upload_item background. The badge layout is shown only
 * when the nid is non-null and matches one of FileUtils' video extensions.
 */
package com.qihoo.yunpan.group.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.image.UrlDrawableListener;
import com.qihoo.yunpan.util.FileUtils;

// 缩略图下载回调内部类
final class ThumbnailCallback implements UrlDrawableListener {
	final TransferListAdapter outer;
	private final FileViewHolder holder;
	private final String nid;

	ThumbnailCallback(TransferListAdapter outer, FileViewHolder holder, String nid) {
		this.outer = outer;
		this.holder = holder;
		this.nid = nid;
	}

	@Override
    public final void onUrlDrawableLoaded(Drawable drawable) {
		if (drawable != null) {
			holder.thumbnail.setImageDrawable(drawable);
			holder.thumbnail.setBackgroundResource(R.drawable.upload_item);
			// 当文件是视频的时候显示视频精灵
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
