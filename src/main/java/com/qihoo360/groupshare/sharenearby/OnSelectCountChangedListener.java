/*
 * Implemented by the host activity to get the picked-contact count after each selection change.
 */
package com.qihoo360.groupshare.sharenearby;

public interface OnSelectCountChangedListener {
    void onSelectCountChanged(int count);
}
