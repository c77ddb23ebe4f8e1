/*
 * Long-press handler that starts selection: it selects the pressed row and switches the fragment
 * to mode 4.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextHolder;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteItemLongClickListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            int pos, long id) {
        // While a selection exists, long presses are consumed without changing it.
        if (fragment.adapter.getSelectedCount() > 0) {
            return true;
        }

        FavoriteTextHolder holder = (FavoriteTextHolder) view.getTag();
        if (holder != null) {
            fragment.adapter.toggleSelection(holder.item);
            fragment.adapter.notifyDataSetChanged();
            fragment.setMode(4);
        }

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
