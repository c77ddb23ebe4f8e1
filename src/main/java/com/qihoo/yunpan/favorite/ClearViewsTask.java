/*
 * Empties the fragment's multiMenu of its child views and skips a null menu;
 * FavoriteAnimationListener posts it 50 ms after hiding that menu.
 */
package com.qihoo.yunpan.favorite;

class ClearViewsTask implements Runnable {
    final FavoriteAnimationListener owner;

    ClearViewsTask(FavoriteAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.multiMenu != null) {
            owner.fragment.multiMenu.removeAllViews();
        }
    }
}
