/*
 * Dialog key listener that consumes only the search key. It returns true solely for
 * KEYCODE_SEARCH, so every other key keeps its default dialog handling.
 */
package com.qihoo.yunpan;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BrowseSearchKeyListener implements DialogInterface.OnKeyListener {
    final BrowseImageActivity activity;

    BrowseSearchKeyListener(BrowseImageActivity browseImageActivity) {
        this.activity = browseImageActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
