package com.qihoo360.groupshare.main;

import android.view.View;

/** The chooser's back arrow: the same as the back key. */
public class GalleryBackClickListener implements View.OnClickListener {
    private final ChooseToShareActivity activity;

    public GalleryBackClickListener(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
