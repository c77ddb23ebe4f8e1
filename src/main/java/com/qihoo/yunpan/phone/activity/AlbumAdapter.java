package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.beans.media.AlbumInfo;
import com.qihoo.yunpan.phone.helper.adapter.AlbumPopupAdapter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The phone's albums on the auto-backup album screen, in the rows of the album-upload drop-down: a
 * tap adds the album's bucket to the selection or takes it out, and the screen's confirm button
 * shows how many are chosen.
 */
class AlbumAdapter extends AlbumPopupAdapter implements AdapterView.OnItemClickListener {
    private final AutoBackupAlbumSelectActivity activity;
    private HashSet<String> selectedBuckets = new HashSet<String>();

    AlbumAdapter(Context context, AutoBackupAlbumSelectActivity activity) {
        super(context);
        this.activity = activity;
    }

    public void setAlbums(ArrayList<AlbumInfo> albums) {
        setData(albums);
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
    protected boolean isSelected(AlbumInfo album) {
        return selectedBuckets.contains(album.bucketId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String bucket = getAlbum(position).bucketId;
        if (!selectedBuckets.remove(bucket)) {
            selectedBuckets.add(bucket);
        }
        activity.updateConfirmButton(selectedBuckets.size());
        notifyDataSetChanged();
    }
}
