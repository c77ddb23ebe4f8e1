/*
 * Caches one grid cell's badge, icon and title views, and is kept as the cell's tag for reuse.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class MoreGridViewHolder {

    final MoreFragment moreFragment;
    ImageView newIcon;
    ImageView icon;
    TextView title;

    MoreGridViewHolder(MoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }
}
