/*
 * Hides the fragment's save-folder tip when the button is clicked.
 */
package com.qihoo360.groupshare.history;

import android.view.View;

/** "Got it" on the save-folder tip. */
public class DismissTipsListener implements View.OnClickListener {
    private final HistoryFragment fragment;

    public DismissTipsListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setTipsVisible(false);
    }
}
