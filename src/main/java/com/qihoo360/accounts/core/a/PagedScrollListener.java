/*
 * Forwards paged scroll events to AddAccountActivity and uses mScrolling so each gesture animates
 * once; drag events are ignored.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.ui.pagedsv.ScrollListener;

final class PagedScrollListener implements ScrollListener {
    final AddAccountActivity activity;

    PagedScrollListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragBegin() {

    }

    @Override
    public void onScrollBegin(int dx, int dy) {
        this.activity.mScrolling = true;
        this.activity.scrollAnimation(dx, dy);
    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onScrollEnd(int dx, int dy) {
        // If the begin callback already animated, the end only clears the flag; an end with no
        // begin animates here instead.
        if (this.activity.mScrolling) {
            this.activity.mScrolling = false;
        } else {
            this.activity.scrollAnimation(dx, dy);
        }
    }
}
