package com.qihoo.yunpan.phone.fragment;

import android.view.View;

/**
 * The rename bar's button: renames the one selected file (406323214).
 */
class RenameFilesClickListener implements View.OnClickListener {
    final CloudAlbumFragment fragment;

    RenameFilesClickListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionPerformed(406323214);
    }
}
