/*
 * Routes taps on the fragment's action buttons by view id: btnShare calls shareSelected and
 * btnDelete calls deleteSelected; taps with any other id do nothing.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

import com.qihoo.yunpan.R;

class FavoriteButtonClickListener implements View.OnClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteButtonClickListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnShare: {
            fragment.shareSelected();
            break;
        }
        case R.id.btnDelete: {
            fragment.deleteSelected();
            break;
        }
        }
    }
}
