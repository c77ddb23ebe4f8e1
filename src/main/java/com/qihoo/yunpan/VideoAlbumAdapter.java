/*
 * Feeds the video album grid. getView binds a new or recycled cell to the album at its position:
 * thumbnail request, checkbox state from app.photoAlbums, stored badge and formatted duration.
 * Thumbnails come from an AsyncImageLoader that the AlbumScrollListener created here pauses while
 * scrolling and points at the visible range once scrolling stops. setAlbums swaps the backing list
 * on tab change, and callers then call notifyDataSetChanged.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.image.AsyncImageLoader;

import java.util.List;

final class VideoAlbumAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List<PhotoAlbum> albums = null;
    final UploadVideoActivity activity;
    /**
     * Shared with AlbumScrollListener, which pauses it, and with loadVisibleThumbnails, which
     * resumes it.
     */
    AsyncImageLoader thumbnailLoader;
    AbsListView.OnScrollListener scrollListener;
    private LayoutInflater inflater = null;

    public VideoAlbumAdapter(UploadVideoActivity activity2, Context context, List<PhotoAlbum> list) {
        activity = activity2;
        thumbnailLoader = new AsyncImageLoader(activity.app);
        scrollListener = new AlbumScrollListener(this);
        albums = list;
        inflater = LayoutInflater.from(context);
        // activity.gridView must already exist, since the scroll listener is registered on it
        // here.
        activity.gridView.setOnScrollListener(scrollListener);
    }

    private List<PhotoAlbum> getAlbums() {
        return albums;
    }

    private void replaceAlbums(List<PhotoAlbum> list) {
        albums = list;
    }

    public final void loadVisibleThumbnails() {
        int firstVisiblePosition = activity.gridView.getFirstVisiblePosition();
        int lastVisiblePosition = activity.gridView.getLastVisiblePosition();
        // The last position is clamped to count minus one: with 10 cells, a last position of 10
        // becomes 9.
        if (lastVisiblePosition >= activity.gridView.getCount()) {
            lastVisiblePosition = activity.gridView.getCount() - 1;
        }
        thumbnailLoader.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
        thumbnailLoader.resume(false);
    }

    public final void setAlbums(List<PhotoAlbum> list) {
        albums = list;
    }

    @Override
    public final int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public final Object getItem(int i) {
        if (albums == null) {
            return null;
        }
        return albums.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are the positions themselves, so they do not follow an album across list swaps.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Only a new cell is inflated and sized; a recycled one reuses the ViewHolder kept in its
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.upload_video_item, viewGroup, false);
            ViewHolder viewHolder2 = new ViewHolder(this);
            viewHolder2.layout = (LinearLayout) view.findViewById(R.id.videoItemLayout);
            ViewGroup.LayoutParams layoutParams = viewHolder2.layout.getLayoutParams();
            // Every cell is a square with a side of YunpanApp.itemsPerPage.
            layoutParams.width = YunpanApp.itemsPerPage;
            layoutParams.height = YunpanApp.itemsPerPage;
            viewHolder2.layout.setLayoutParams(layoutParams);
            viewHolder2.thumbnail = (ImageView) view.findViewById(R.id.image);
            viewHolder2.checkbox = (ImageView) view.findViewById(R.id.image_selected);
            viewHolder2.status = (TextView) view.findViewById(R.id.status);
            viewHolder2.duration = (TextView) view.findViewById(R.id.duration);
            view.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A null list or an out-of-range position leaves the cell unbound.
        if (!(albums == null || i < 0 || i >= albums.size())) {
            PhotoAlbum photoAlbum = albums.get(i);
            viewHolder.thumbnail.setBackgroundResource(R.drawable.picture_bg);
            // The _data tag lets ThumbnailLoadCallback find this image view; re-tagging a recycled
            // cell keeps a late callback for its old album from landing here.
            viewHolder.thumbnail.setTag(photoAlbum._data);
            // A null drawable leaves the video_default placeholder, which the callback passed here
            // can later replace.
            Drawable loadDrawableById = thumbnailLoader.loadDrawableById(0, i, photoAlbum._id, new ThumbnailLoadCallback(this, photoAlbum));
            if (loadDrawableById == null) {
                viewHolder.thumbnail.setImageResource(R.drawable.video_default);
            } else {
                viewHolder.thumbnail.setImageDrawable(loadDrawableById);
            }
            // Checkbox state is recomputed from the selection map on every bind, so a recycled
            // cell does not keep a stale check.
            if (activity.app.photoAlbums.containsKey(photoAlbum._data)) {
                viewHolder.checkbox.setBackgroundResource(R.drawable.img_checkbox_on);
            } else {
                viewHolder.checkbox.setBackgroundResource(R.drawable.img_checkbox_off);
            }
            if (photoAlbum.isStore) {
                viewHolder.status.setVisibility(View.VISIBLE);
            } else {
                viewHolder.status.setVisibility(View.GONE);
            }
            TextView textView = viewHolder.duration;
            long j = photoAlbum.duration;
            // A duration of zero or less shows 00:00.
            String str = "00:00";
            if (j > 0) {
                long j2 = j / 1000;
                // Worked example: 3,725,000 ms gives 3725 s, minutes 3725/60%60 = 2 and seconds
                // 3725%60 = 5, so "02:05"; being an hour or more it becomes "1:02:05".
                int i2 = (int) j2 / 60 % 60;
                str = String.valueOf("") + (i2 >= 10 ? String.valueOf(i2) : "0" + String.valueOf(i2)) + ":";
                int i3 = (int) j2 % 60;
                String str2 = i3 >= 10 ? String.valueOf(str) + String.valueOf(i3) : String.valueOf(str) + "0" + String.valueOf(i3);
                // durations of an hour or more get an hour prefix
                if (j >= 3600000L) {
                    str2 = String.valueOf(String.valueOf(j / 3600000L)) + ":" + str2;
                }
                str = str2;
            }
            textView.setText(str);
        }
        return view;
    }
}
