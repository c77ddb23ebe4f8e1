/*
 * Backs the video list. setItems replaces the items wholesale. Picked state lives in the shared
 * selected map, keyed by the media id as a string, and is read again for each drawn row. toggle is
 * the writer here: it adds or removes the key, sets the item's flag, passes the change to
 * SelectionStore and redraws. While paused, rows are drawn without starting thumbnail loads;
 * unpausing redraws so those loads happen.
 */
package com.qihoo360.groupshare.fragment.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.MediaHelper;
import com.qihoo360.groupshare.fragment.MediaItem;
import com.qihoo360.groupshare.fragment.SelectionStore;
import com.qihoo360.groupshare.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The videos: thumbnail, name, size and a box showing whether it is picked (keyed by media id). */
public class VideoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference from the constructor, so entries added or removed by toggle are seen by
     * the caller too.
     */
    private final Map<String, PictureInfo> selected;
    private MediaHelper mediaHelper;
    private final List<MediaItem> items = new ArrayList<MediaItem>();
    /**
     * Set while the list flings (see setPaused). It stops getView from starting thumbnail loads.
     */
    private boolean paused;

    public VideoAdapter(Context context, MediaHelper mediaHelper, Map<String, PictureInfo> selected) {
        this.inflater = LayoutInflater.from(context);
        this.mediaHelper = mediaHelper;
        this.selected = selected;
    }

    public void setMediaHelper(MediaHelper mediaHelper) {
        this.mediaHelper = mediaHelper;
    }

    /**
     * Copies the entries, so later changes to the passed list do not reach the adapter.
     */
    public void setItems(List<MediaItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Only the switch back to unpaused redraws. Pausing just stops loads on later draws.
        if (!paused) {
            notifyDataSetChanged();
        }
    }

    public void release() {
        items.clear();
    }

    /** Picks or unpicks the video; returns whether it is picked now. */
    public boolean toggle(int position) {
        MediaItem item = items.get(position);
        String key = String.valueOf(item.getId());
        // If the key is already present, this call unpicks; otherwise it picks.
        boolean pick = !selected.containsKey(key);
        if (pick) {
            File file = new File(item.getPath());
            // Builds the info from the file's name and path now, then adds the media id and
            // current length. The helper is told of the pick before the info is stored.
            PictureInfo info = new PictureInfo(file.getName(), item.getPath(), 304);
            info.setMediaId(key);
            // File.length returns 0 for a missing file, so the size is 0 in that case.
            info.setSize(file.length());
            if (mediaHelper != null) {
                mediaHelper.onItemSelected(item, info);
            }
            selected.put(key, info);
        } else {
            selected.remove(key);
        }
        item.setSelected(pick);
        // Passes the new state to SelectionStore's shared count.
        SelectionStore.changeSelectedCount(pick);
        notifyDataSetChanged();
        return pick;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.qihoo_fc_video_item, parent, false);
        MediaItem item = items.get(position);
        ((TextView) row.findViewById(R.id.qihoo_fc_video_name)).setText(item.name);
        ((TextView) row.findViewById(R.id.qihoo_fc_video_size)).setText(FormatUtils.formatSize(item.size));
        ((CheckBox) row.findViewById(R.id.qihoo_fc_video_check)).setChecked(selected.containsKey(String.valueOf(item.getId())));
        ImageView thumb = (ImageView) row.findViewById(R.id.qihoo_fc_video_thumb);
        // While paused, the row keeps the thumbnail its recycled view held until the next unpaused
        // redraw.
        if (mediaHelper != null && !paused) {
            mediaHelper.loadImage(item, thumb, null, false);
        }
        return row;
    }
}
