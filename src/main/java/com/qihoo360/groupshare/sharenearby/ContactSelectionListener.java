/*
 * Passes the count on only when the fragment's host activity implements
 * OnSelectCountChangedListener. A fragment with no activity gives null, which fails instanceof, so
 * nothing happens.
 */
package com.qihoo360.groupshare.sharenearby;

import android.app.Activity;

/** Passes the number of picked contacts on to the screen's title. */
public class ContactSelectionListener {
    private final ContactSelectFragment fragment;

    public ContactSelectionListener(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onSelectionChanged(int count) {
        Activity activity = fragment.getActivity();
        if (activity instanceof OnSelectCountChangedListener) {
            ((OnSelectCountChangedListener) activity).onSelectCountChanged(count);
        }
    }
}
