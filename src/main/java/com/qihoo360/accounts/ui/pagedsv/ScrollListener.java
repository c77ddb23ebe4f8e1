package com.qihoo360.accounts.ui.pagedsv;

/**
 * Told when a paged view is dragged and when it scrolls between pages (by dx, dy).
 */
public interface ScrollListener {
    void onDragBegin();

    void onScrollBegin(int dx, int dy);

    void onDragEnd();

    void onScrollEnd(int dx, int dy);
}
