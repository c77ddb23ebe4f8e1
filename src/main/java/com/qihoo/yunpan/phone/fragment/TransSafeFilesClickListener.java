package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * The safe box bar's button: moves the selected files into the safe box (406323219).
 */
class TransSafeFilesClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;

    TransSafeFilesClickListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionPerformed(406323219);
    }
}
