package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * The move bar's button: moves the selected files to a folder the user picks (406323213).
 */
class MoveFilesClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;

    MoveFilesClickListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionPerformed(406323213);
    }
}
