/*
 * Removes all child views from the fragment's multi-select menu after it is hidden, and skips this
 * when the menu is null.
 */
package com.qihoo.yunpan.favorite;

class RemoveViewsRunnable implements Runnable {

    final HideAnimationListener parent;

    RemoveViewsRunnable(HideAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.fragment.multiMenu != null) {
            parent.fragment.multiMenu.removeAllViews();
        }
    }
}
