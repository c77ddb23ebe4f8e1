package com.qihoo.yunpan.album.activity;

import android.widget.PopupWindow;

import com.qihoo.yunpan.R;

/**
 * The list of the phone's albums closed: the arrow points down again.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AlbumUploadMainActivity activity;

    PopupDismissListener(AlbumUploadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.arrowIcon.setImageResource(R.drawable.icon_arrow_down);
    }
}
