/*
 * A dialog key listener that swallows the search key.
 */
package com.qihoo.yunpan.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {

    public SearchKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks KEYCODE_SEARCH as handled, so the dialog does nothing more with it.
        // Every other key returns false and keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return false;
        }
    }
}
