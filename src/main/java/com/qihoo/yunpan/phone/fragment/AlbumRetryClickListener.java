package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AlbumRetryClickListener implements View.OnClickListener {
    final CloudAlbumFragment albumFragment;

    AlbumRetryClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignores the clicked view and always calls the fragment's showNotImplementedToast.
        this.albumFragment.showNotImplementedToast();
    }
}
