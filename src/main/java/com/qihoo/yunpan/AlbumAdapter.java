/*
 * Binds PhotoAlbumGroup entries to album rows for AlbumActivity, reusing each row's child views
 * through an AlbumViewHolder kept in the view tag. Each row shows a name, a photo-count subtitle,
 * a thumbnail from the activity's backupHelper and a checkbox whose state comes from
 * selectedAlbums keyed by bucket_id. A null list counts as empty in getCount.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;

import java.util.List;

final class AlbumAdapter extends BaseAdapter {

	final AlbumActivity activity;

	private LayoutInflater inflater;

	private List<PhotoAlbumGroup> albums;

	public AlbumAdapter(final AlbumActivity paramAlbumActivity, final Context paramContext, final List paramList) {
		this.activity = paramAlbumActivity;
		this.inflater = LayoutInflater.from(paramContext);
		this.albums = paramList;
	}

	public final int getCount() {
		return this.albums != null ? this.albums.size() : 0;
	}

	public final Object getItem(final int paramInt) {
		return this.albums.get(paramInt);
	}

	public final long getItemId(final int i) {
		return i;
	}

	/**
	 * Child views are looked up only when a new row is inflated; a recycled row gets its holder
	 * back from the tag. That is why every field below is reset on each call: otherwise a reused
	 * row would keep another album's text, image or check state.
	 */
	public final View getView(final int paramInt, View paramView, final ViewGroup viewGroup) {
		AlbumViewHolder viewHolder = null;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.album_list_item, null);
			viewHolder = new AlbumViewHolder(this.activity);
			viewHolder.title = (TextView) paramView.findViewById(R.id.album_name);
			viewHolder.thumbnail = (ImageView) paramView.findViewById(R.id.album_thumb);
			viewHolder.subtitle = (TextView) paramView.findViewById(R.id.album_photo_count);
			viewHolder.checkBox = (CheckBox) paramView.findViewById(R.id.album_checkbox);
			paramView.setTag(viewHolder);
		} else {
			viewHolder = (AlbumViewHolder) paramView.getTag();
		}
		if ((this.albums != null) || ((paramInt >= 0) && (paramInt < this.albums.size()))) {
			PhotoAlbumGroup localPhotoAlbumGroup = this.albums.get(paramInt);
			if (localPhotoAlbumGroup != null) {
				String str = localPhotoAlbumGroup.bucket_display_name;
				viewHolder.title.setText(str);
				// Custom names are looked up by the lower-cased display name, so "Camera" matches
				// the folderNames key "camera". A missing key or an empty value both leave the
				// name part of the subtitle as an empty string.
				if (this.activity.app.folderNames.containsKey(str.toLowerCase())) {
					String albumName = this.activity.app.folderNames.get(str.toLowerCase());
					if (!TextUtils.isEmpty(albumName)) {
						viewHolder.subtitle.setText(this.activity.getString(R.string.autobackup_photo_count, localPhotoAlbumGroup.bucket_num, albumName));
					} else {
						viewHolder.subtitle.setText(this.activity.getString(R.string.autobackup_photo_count, localPhotoAlbumGroup.bucket_num, ""));
					}
				} else {
					viewHolder.subtitle.setText(this.activity.getString(R.string.autobackup_photo_count, localPhotoAlbumGroup.bucket_num, ""));
				}

				// The view is tagged with the thumbnail id before loading, so a recycled view
				// carries the id of the image it should now show.
				viewHolder.thumbnail.setTag(Integer.valueOf(localPhotoAlbumGroup.thumbnail_id));
				Drawable localDrawable = this.activity.backupHelper.loadDrawableById(localPhotoAlbumGroup.orentation, paramInt, localPhotoAlbumGroup.thumbnail_id, new ImageLoadCallback(this));
				viewHolder.thumbnail.setImageDrawable(localDrawable);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				// Check state and click listener are rebound per position on every call, so they
				// follow the album rather than the reused view.
				viewHolder.checkBox.setChecked(this.activity.selectedAlbums.containsKey(localPhotoAlbumGroup.bucket_id));
				viewHolder.checkBox.setOnClickListener(new AlbumGroupClickListener(this, paramInt));

			}
		}
		return paramView;
	}
}
