/*
 * Holds the icon and title resource ids for one cell of the More grid.
 */
package com.qihoo.yunpan.phone.fragment;

class MoreGridItem {

    final MoreFragment moreFragment;
    int iconRes;
    int titleRes;

    MoreGridItem(MoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }
}
