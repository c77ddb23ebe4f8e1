/*
 * Save-finished listener bound to a gallery; it takes no action when saving ends.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.group.activity.OnSaveFinishedListener;

class GalleryCloseListener implements OnSaveFinishedListener {
    final GalleryFragment gallery;

    GalleryCloseListener(GalleryFragment fragment) {
        this.gallery = fragment;
    }

    @Override
    public void onSaveFinished() {
    }
}
