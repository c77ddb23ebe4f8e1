package com.qihoo.yunpan.favorite;

import android.view.View;

class FavoriteActionClickListener implements View.OnClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteActionClickListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer. Action 3 deletes and 2 shares; 1 or any other value does
        // nothing.
        int action = (Integer) v.getTag();
        if (action != 1) {
            if (action == 3) {
                fragment.deleteSelected();
            } else if (action == 2) {
                fragment.shareSelected();
            }
        }
    }
}
