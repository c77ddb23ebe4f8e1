/*
 * Hides the gallery by posting the activity's hide-gallery runnable to its handler, so the hiding
 * runs as a later message rather than inside the click callback.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

/** The gallery's close button. */
public class GalleryCloseClickListener implements View.OnClickListener {
    private final ChooseToShareActivity activity;

    public GalleryCloseClickListener(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseToShareActivity.getHandler(activity).post(ChooseToShareActivity.getHideGalleryRunnable(activity));
    }
}
