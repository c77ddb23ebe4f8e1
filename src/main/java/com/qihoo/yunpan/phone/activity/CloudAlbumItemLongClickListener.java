package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a photo starts picking photos with that one picked.
 */
class CloudAlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CloudAlbumNodeActivity activity;

    CloudAlbumItemLongClickListener(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.currentMode == CloudAlbumNodeActivity.MODE_NONE) {
            activity.toggleItem(position);
        }
        return true;
    }
}
