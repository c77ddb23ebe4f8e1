package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * A tap on a photo of the album: picks or drops it while photos are picked, else opens the
 * album's photos in the gallery at that one.
 */
class CloudAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumItemClickListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileNode node = (FileNode) activity.photoAdapter.getItem(position);
        if (activity.currentMode != CloudAlbumNodeActivity.MODE_NONE) {
            activity.photoAdapter.toggleSelection(node);
        } else {
            GalleryActivity.start(activity.photoAdapter.getData(), position, activity.manager.getAccount(), activity,
                    CloudAlbumNodeActivity.TAG);
        }
    }
}
