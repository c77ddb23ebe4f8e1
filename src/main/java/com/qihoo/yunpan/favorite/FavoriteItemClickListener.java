/*
 * Item-tap handler for the favorite text list; what a tap does depends on the mode and the
 * selection. Outside mode 0, the tap goes to the adapter's own click listener. In mode 0 with
 * items selected, the tap toggles the item's selection. With no item selected, it shows a waiting
 * dialog and loads the item's text, which FavoriteItemOpenCallback then opens.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextHolder;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteItemClickListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
            long id) {
        if (fragment.currentMode != 0) {
            fragment.adapter.getClickListener().onClick(view);
            return;
        }

        // Rows without a FavoriteTextHolder tag are ignored.
        FavoriteTextHolder holder = (FavoriteTextHolder) view.getTag();
        if (holder != null) {
            if (fragment.adapter.getSelectedCount() > 0) {
                fragment.adapter.toggleSelection(holder.item);
                // Clearing the last selected item leaves selection through setMode(0); otherwise
                // the top count shows the new number.
                if (fragment.adapter.getSelectedCount() == 0) {
                    fragment.setMode(0);
                } else {
                    fragment.updateTopCount(fragment.adapter.getSelectedCount(), false, 4);
                }

                fragment.adapter.notifyDataSetChanged();
            } else {
                // The true argument shows the waiting dialog; FavoriteItemOpenCallback calls the
                // same method with false when the load ends.
                fragment.showConfirmDialog(true, R.string.waitting_operation, fragment.dialogClickListener);
                CategoryItem item = holder.item;
                fragment.manager.getFavoriteManager().postLoadTextNodeContent(item,
                        new FavoriteItemOpenCallback(this, item, view));
            }
        }
    }
}
