package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The phone's albums on the auto-backup album screen: a tap adds the album's bucket to the
 * selection or takes it out, and the screen's confirm button shows how many are chosen.
 */
class AlbumAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private static final int SELECTED_COLOR = 0xFFB9E4A8;

    private final LayoutInflater inflater;
    private final AutoBackupAlbumSelectActivity activity;
    private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private HashSet<String> selectedBuckets = new HashSet<String>();

    AlbumAdapter(Context context, AutoBackupAlbumSelectActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    public void setAlbums(ArrayList<AlbumInfo> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public void setSelectedBuckets(HashSet<String> buckets) {
        this.selectedBuckets = buckets;
        activity.updateConfirmButton(buckets.size());
        notifyDataSetChanged();
    }

    public HashSet<String> getSelectedBuckets() {
        return selectedBuckets;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upload_album_bucket_list_item, parent, false);
        }
        AlbumInfo album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.d);
        ((TextView) convertView.findViewById(R.id.album_photo_count)).setText(
                convertView.getResources().getString(R.string.upload_photo_count, album.e, ""));
        ((TextView) convertView.findViewById(R.id.album_summary)).setText(album.m);
        com.a.a.b.g.a().a(album.getImageUri(0), (ImageView) convertView.findViewById(R.id.album_thumb));
        boolean selected = selectedBuckets.contains(album.c);
        convertView.setSelected(selected);
        convertView.setBackgroundColor(selected ? SELECTED_COLOR : 0);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String bucket = albums.get(position).c;
        if (!selectedBuckets.remove(bucket)) {
            selectedBuckets.add(bucket);
        }
        activity.updateConfirmButton(selectedBuckets.size());
        notifyDataSetChanged();
    }
}
