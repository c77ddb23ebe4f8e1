/*
 * Lists album MediaItems, taking each album's picture total from its count field and its picked
 * total from a map of album id to picked count that the caller owns and keeps current. Covers load
 * through the MediaHelper, which may be swapped or absent. A tap on an album's box changes no
 * selection here: it asks the AlbumClickListener to pick or unpick the whole album by id, and the
 * row shows the new state once the caller updates the map and redraws.
 */
package com.qihoo360.groupshare.fragment.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.fragment.MediaHelper;
import com.qihoo360.groupshare.fragment.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The albums: cover, name, how many pictures and how many of them are picked; the box picks the whole album. */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final Map<Long, Integer> selectedCounts;
    private final AlbumClickListener listener;
    private MediaHelper mediaHelper;
    private final List<MediaItem> albums = new ArrayList<MediaItem>();

    public AlbumAdapter(Context context, MediaHelper mediaHelper, Map<Long, Integer> selectedCounts,
            AlbumClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mediaHelper = mediaHelper;
        this.selectedCounts = selectedCounts;
        this.listener = listener;
    }

    public void setMediaHelper(MediaHelper mediaHelper) {
        this.mediaHelper = mediaHelper;
    }

    public void setAlbums(List<MediaItem> list) {
        albums.clear();
        albums.addAll(list);
        notifyDataSetChanged();
    }

    public int getTotalImageCount() {
        int total = 0;
        for (MediaItem album : albums) {
            // Adds up every album's count; albums of 12 and 30 give 42.
            total += album.count;
        }
        return total;
    }

    public int getImageCount(long albumId) {
        for (MediaItem album : albums) {
            // The first album with that id answers; with no match the count is 0.
            if (album.id == albumId) {
                return album.count;
            }
        }
        return 0;
    }

    public void release() {
        // Empties the list without telling the view.
        albums.clear();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The album id is the item id, so ids stay tied to albums across setAlbums.
        return albums.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.qihoo_fc_album_item, parent, false);
        final MediaItem album = albums.get(position);
        Integer picked = selectedCounts.get(album.id);
        // An album missing from the map counts as none picked.
        int pickedCount = picked == null ? 0 : picked;
        ((TextView) row.findViewById(R.id.qihoo_fc_album_name)).setText(album.name);
        ((TextView) row.findViewById(R.id.qihoo_fc_album_count)).setText(
                context.getString(R.string.qihoo_fc_album_count, pickedCount, album.count));
        ImageView cover = (ImageView) row.findViewById(R.id.qihoo_fc_album_cover);
        if (mediaHelper != null) {
            // A null callback and false: covers come from the thumbnail loader.
            mediaHelper.loadImage(album, cover, null, false);
        }
        final CheckBox box = (CheckBox) row.findViewById(R.id.qihoo_fc_album_check);
        // Checked only when the album has pictures and all are picked: 30 of 30 checks it, 29 of
        // 30 or 0 of 0 leaves it clear.
        box.setChecked(album.count > 0 && pickedCount >= album.count);
        // A new listener is set on each bind, replacing the one left from the row's previous
        // album, so a reused row acts on the album it now shows.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state: checked asks for the whole album.
                if (box.isChecked()) {
                    listener.selectAlbum(album.id);
                } else {
                    listener.deselectAlbum(album.id);
                }
            }
        });
        return row;
    }
}
