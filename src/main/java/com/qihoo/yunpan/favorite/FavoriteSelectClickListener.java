/*
 * Tap handler for a row's selection control. It toggles the row's item, then adjusts the mode: the
 * first pick in mode 0 enters mode 4, and clearing the last pick in mode 4 returns to mode 0. In
 * every other case it only refreshes the top count and the bottom buttons.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextHolder;

class FavoriteSelectClickListener implements View.OnClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteSelectClickListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FavoriteTextHolder holder = (FavoriteTextHolder) view.getTag();
        if (holder != null) {
            fragment.adapter.toggleSelection(holder.item);
            int selectedCount = fragment.adapter.getSelectedCount();
            // With nothing left selected outside mode 4, the mode stays as it is and the counts
            // show zero.
            if (selectedCount == 0) {
                if (fragment.currentMode == 4) {
                    fragment.setMode(0);
                } else {
                    fragment.updateTopCount(fragment.adapter.getSelectedCount(), false, 4);
                    fragment.updateBottomButton(fragment.adapter.getSelectedCount(), fragment.currentMode);
                }
            } else {
                if (selectedCount == 1 && fragment.currentMode == 0) {
                    fragment.setMode(4);
                }

                fragment.updateTopCount(fragment.adapter.getSelectedCount(), false, 4);
                fragment.updateBottomButton(fragment.adapter.getSelectedCount(), fragment.currentMode);
            }

            fragment.adapter.notifyDataSetChanged();
        }
    }
}
