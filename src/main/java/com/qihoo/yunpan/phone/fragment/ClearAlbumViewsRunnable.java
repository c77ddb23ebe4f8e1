/*
 * Runs after the multi-select menu has been hidden and removes all of its child views, doing
 * nothing if the fragment's multiMenu is null.
 */
package com.qihoo.yunpan.phone.fragment;

/**
 * 清空多选菜单中的视图
 */
class ClearAlbumViewsRunnable implements Runnable {

    final CloudAlbumMenuHideListener animationListener;

    ClearAlbumViewsRunnable(CloudAlbumMenuHideListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        if (this.animationListener.cloudAlbumFragment.multiMenu != null) {
            this.animationListener.cloudAlbumFragment.multiMenu.removeAllViews();
        }
    }
}
