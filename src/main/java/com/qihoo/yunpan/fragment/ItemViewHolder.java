/*
 * Caches the views of one grid tile so GroupBrowseAdapter can rebind a recycled view without
 * repeated findViewById calls; it lives in the view's tag.
 */
package com.qihoo.yunpan.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
    LinearLayout itemLayout;
    TextView title;
    ImageView img;
    ImageView newImg;
    
    final GroupBrowseFrag frag;

    ItemViewHolder(final GroupBrowseFrag frag) {
        this.frag = frag;
    }

	TextView offline;
} // end ItemViewHolder
