/*
 * Hides the gallery pager and its title bar together, setting both to GONE so they also stop
 * taking layout space.
 */
package com.qihoo360.groupshare.main;

import android.view.View;

import com.qihoo.yunpan.R;

/** Closes the picture gallery over the chooser. */
public class HideGalleryRunnable implements Runnable {
    private final ChooseToShareActivity activity;

    public HideGalleryRunnable(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChooseToShareActivity.getGalleryPager(activity).setVisibility(View.GONE);
        activity.findViewById(R.id.qihoo_fc_gallery_title_bar).setVisibility(View.GONE);
    }
}
