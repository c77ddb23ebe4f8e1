/*
 * Runs after a menu out-animation ends and dismisses the bottom menu's popup if one is still
 * present.
 */
package com.qihoo.yunpan.group.activity;

import android.widget.PopupWindow;

class DismissMoreMenuRunnable implements Runnable {

    final MenuAnimationListener owner;

    DismissMoreMenuRunnable(MenuAnimationListener animationListener) {
        owner = animationListener;
    }

    @Override
    public void run() {
        PopupWindow dialog = owner.owner.moreDialog;
        // Both out-animations post this runnable, so the first run dismisses the popup and nulls
        // the field, and the second finds null.
        if (dialog != null) {
            owner.owner.moreDialog.dismiss();
            owner.owner.moreDialog = null;
        }
    }
}
