package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * Shows how many albums are shared with the user on the shared-albums button.
 */
class ResumeListener implements ResultCallback {
    final SelfAlbumListActivity activity;

    ResumeListener(SelfAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onSuccess(Object result) {
        int[] counts = (int[]) result;
        activity.shareAlbumText.setText(activity.getString(R.string.album_share_count, counts[1]));
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        return null;
    }
}
