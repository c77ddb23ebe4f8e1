package com.qihoo360.groupshare.fragment;

import android.graphics.drawable.Drawable;

/** The chooser screen, told when an item is picked so the item's image flies to the share list. */
public interface ItemActionListener {
    void flyImageToShareList(int startX, int startY, int width, int height, Drawable drawable);

    default void onImageSelected(int startX, int startY, int width, int height, Drawable drawable) {
        flyImageToShareList(startX, startY, width, height, drawable);
    }
}
