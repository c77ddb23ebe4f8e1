/*
 * Click handler that puts the fragment in the Progress view state, then calls its
 * registerListener.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.View.OnClickListener;

class ProgressButtonListener implements OnClickListener {

    final FavoriteImageFragment fragment;

    ProgressButtonListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setViewState(ViewState.Progress);
        // Runs after the state change, so the progress view is already set first.
        fragment.registerListener();
    }
}
