/*
 * Long-press handler that enters edit mode with the pressed view, unless the adapter is already in
 * select mode. It returns true in both cases, so the long press counts as consumed.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final GroupPhotoActivity activity;
    
    ItemLongClickListener(final GroupPhotoActivity activity) {
        this.activity = activity;
    }
    
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        if (!this.activity.photoAdapter.isSelectMode()) {
            GroupPhotoActivity.enterEditMode(this.activity, view);
        }
        return true;
    }
}
