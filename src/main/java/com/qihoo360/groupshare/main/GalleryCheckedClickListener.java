/*
 * Toggles the picture on the gallery's current page in the PictureFragment of the current share
 * tab. It then sets the button's selected state from that gallery item's checked flag.
 */
package com.qihoo360.groupshare.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.qihoo360.groupshare.fragment.MediaItem;
import com.qihoo360.groupshare.fragment.picture.PictureFragment;

/** Picks or unpicks the picture the gallery shows (page p is the album grid's item p + 1). */
public class GalleryCheckedClickListener implements View.OnClickListener {
    private final ChooseToShareActivity activity;

    public GalleryCheckedClickListener(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment f = ChooseToShareActivity.getShareAdapter(activity).getItem(ChooseToShareActivity.getCurrentPage(activity));
        // Nothing happens unless the current share tab is a picture fragment.
        if (!(f instanceof PictureFragment)) {
            return;
        }
        int page = ChooseToShareActivity.getGalleryPager(activity).getCurrentItem();
        ((PictureFragment) f).toggleImage(page + 1);
        MediaItem item = ChooseToShareActivity.getGalleryAdapter(activity).getItem(page);
        // A null item leaves the button unselected.
        v.setSelected(item != null && item.isChecked());
    }
}
