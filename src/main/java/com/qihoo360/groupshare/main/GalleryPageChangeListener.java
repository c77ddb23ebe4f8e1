/*
 * Whenever the pager settles on a page, the gallery's check mark is set from that page's media
 * item, so it shows whether the displayed picture is picked.
 */
package com.qihoo360.groupshare.main;

import android.support.v4.view.ViewPager;

import com.qihoo360.groupshare.fragment.MediaItem;

/** The gallery's picked mark follows the page shown. */
public class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ChooseToShareActivity activity;

    public GalleryPageChangeListener(ChooseToShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MediaItem item = ChooseToShareActivity.getGalleryAdapter(activity).getItem(position);
        // A null item leaves the mark unselected instead of throwing.
        ChooseToShareActivity.getGalleryChecked(activity).setSelected(item != null && item.isChecked());
    }
}
