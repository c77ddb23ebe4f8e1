/*
 * Routes toolbar clicks by the integer tag on the clicked view: 1 downloads the adapter's
 * selection, 2 shares and 3 deletes.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.View.OnClickListener;

class ToolbarClickListener implements OnClickListener {

    final FavoriteImageFragment fragment;

    ToolbarClickListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each button must carry an Integer tag; a null tag fails when unboxed, and other values
        // do nothing.
        int tag = (Integer) view.getTag();
        if (tag == 1) {
            fragment.startDownload(fragment.adapter.getSelectedList());
        } else if (tag == 3) {
            fragment.deleteSelected();
        } else if(tag == 2){
            fragment.shareSelected();
        }
    }
}
