/*
 * Backs the grid of one album's pictures for the picture tab. After clear, index 0 holds a blank
 * MediaItem for the way-back cell, and pictures follow from index 1. addImages appends pages and
 * uses the ids set to skip pictures it has already listed. The selected map is shared with the
 * caller and is read by "id/imageId" keys both when pictures are added and each time a cell is
 * drawn, so picks made elsewhere show on the next redraw. A tap on a check mark reaches the
 * listener with the cell's position and its thumbnail view.
 */
package com.qihoo360.groupshare.fragment.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.MediaHelper;
import com.qihoo360.groupshare.fragment.MediaItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One album's pictures. Cell 0 is the way back to the album list; every other cell is a picture
 * with a check mark that picks it.
 */
public class ImageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Map<String, PictureInfo> selected;
    private final AlbumClickListener listener;
    private MediaHelper mediaHelper;
    private final List<MediaItem> images = new ArrayList<MediaItem>();
    /**
     * Ids already in images, so overlapping pages add nothing twice: a second page repeating id 42
     * adds nothing. It is cleared together with images so the two stay in step.
     */
    private final Set<Long> ids = new HashSet<Long>();
    /**
     * The album being shown. getView also accepts a pick keyed by this id, not only one keyed by
     * the picture's own bucket id.
     */
    private long albumId;

    public ImageAdapter(Context context, MediaHelper mediaHelper, Map<String, PictureInfo> selected,
            AlbumClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.mediaHelper = mediaHelper;
        this.selected = selected;
        this.listener = listener;
        // Starts with the way-back cell, so position 0 is never a picture.
        clear();
    }

    public void setMediaHelper(MediaHelper mediaHelper) {
        this.mediaHelper = mediaHelper;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /** Back to only the way-back cell. */
    public void clear() {
        images.clear();
        ids.clear();
        // Placeholder for the way-back cell. getView returns for position 0 before reading any of
        // its fields.
        images.add(new MediaItem());
        notifyDataSetChanged();
    }

    /** Adds the pictures not listed yet; returns how many that was. */
    public int addImages(List<MediaItem> items) {
        int added = 0;
        for (MediaItem item : items) {
            // Set.add returns false for an id that is already present, so only new pictures are
            // marked, appended and counted.
            if (ids.add(item.id)) {
                item.setSelected(selected.containsKey(item.bucketId + "/" + item.id));
                images.add(item);
                added++;
            }
        }
        notifyDataSetChanged();
        return added;
    }

    /** The cells' items, the way-back cell first. */
    public List<MediaItem> getImages() {
        return images;
    }

    /**
     * Empties both lists without re-adding the way-back cell and without notifying, so getCount is
     * 0 until clear runs again.
     */
    public void release() {
        images.clear();
        ids.clear();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return images.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : inflater.inflate(R.layout.qihoo_fc_image_item, parent, false);
        final ImageView image = (ImageView) cell.findViewById(R.id.qihoo_fc_image_thumb);
        ImageView check = (ImageView) cell.findViewById(R.id.qihoo_fc_image_check);
        // Cell 0 shows the back image and hides the check. A recycled cell gets its check shown
        // again when it is reused for a picture.
        if (position == 0) {
            image.setImageResource(R.drawable.qihoo_fc_album_back);
            check.setVisibility(View.GONE);
            return cell;
        }
        MediaItem item = images.get(position);
        // Recomputed on every draw from the shared map, under either the current album id or the
        // picture's bucket id, so the mark follows picks and unpicks made outside this adapter.
        item.setSelected(selected.containsKey(albumId + "/" + item.id) || selected.containsKey(item.bucketId + "/" + item.id));
        check.setVisibility(View.VISIBLE);
        check.setSelected(item.isChecked());
        check.setImageResource(item.isChecked() ? R.drawable.qihoo_fc_check_on : R.drawable.qihoo_fc_check_off);
        if (mediaHelper != null) {
            mediaHelper.loadImage(item, image, null, false);
        }
        // Bound again on each draw, so a recycled cell reports its current position and not the
        // one it was built for.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(position, image);
            }
        });
        return cell;
    }
}
