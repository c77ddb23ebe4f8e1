package com.qihoo360.groupshare.sharenearby;

import android.view.View;

/** Hides the big letter shown while the finger is on the letter bar. */
public class DismissOverlayRunnable implements Runnable {
    private final ContactSelectFragment fragment;

    public DismissOverlayRunnable(ContactSelectFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ContactSelectFragment.getOverlayText(fragment).setVisibility(View.GONE);
    }
}
