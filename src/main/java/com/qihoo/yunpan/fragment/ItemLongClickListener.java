/*
 * Long press on a list or grid item shows the batch bar with a slide animation and enters
 * selection mode starting at the pressed view. It does nothing when the adapter for the current
 * view state is already in selection mode. It always returns true, so the press is consumed either
 * way.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;
import android.widget.AdapterView;

/** 列表长按事件 */
    final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AllFileFrag fragment;

    ItemLongClickListener(final AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long id) {
        if ((this.fragment.viewState != ViewState.List || !this.fragment.listAdapter.isSelectionMode())
                && (this.fragment.viewState != ViewState.Grid || !this.fragment.gridAdapter.isSelectMode())) {
            this.fragment.batchBar.startAnimation(AllFileFrag.slideAnimation(1, 0));
            this.fragment.batchBar.setVisibility(View.VISIBLE);
            this.fragment.enterSelectionMode(view);
        }
        return true;
    }
}
