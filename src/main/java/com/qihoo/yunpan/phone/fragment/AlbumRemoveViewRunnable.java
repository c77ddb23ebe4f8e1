/*
 * Removes the banner added by AlbumRefreshedRunnable from the fragment's root container, reaching
 * the fragment through that parent runnable.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AlbumRemoveViewRunnable implements Runnable {
    final AlbumRefreshedRunnable parent;
    final View view;

    AlbumRemoveViewRunnable(AlbumRefreshedRunnable parentRunnable, View v) {
        this.parent = parentRunnable;
        this.view = v;
    }

    @Override
    public void run() {
        this.parent.albumFragment.rootContainer.removeView(this.view);
    }
}
