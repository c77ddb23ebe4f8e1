package com.qihoo.yunpan.album.activity;

import android.view.View;

/**
 * A tap beside the list of the phone's albums closes it.
 */
class PopupBackgroundClickListener implements View.OnClickListener {
    final AlbumUploadMainActivity activity;

    PopupBackgroundClickListener(AlbumUploadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePopup();
    }
}
