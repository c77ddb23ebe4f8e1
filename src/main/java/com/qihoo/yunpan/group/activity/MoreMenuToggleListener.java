/*
 * Toggles the bottom menu's "more" popup. If it is showing, the animated dismissal runs. Otherwise
 * the button is selected, a fresh popup is built and shown anchored bottom-left, and the panel and
 * backdrop play their in-animations.
 */
package com.qihoo.yunpan.group.activity;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.util.ViewUtils;

class MoreMenuToggleListener implements View.OnClickListener {

    final GroupBottomMenu owner;

    MoreMenuToggleListener(GroupBottomMenu bottomMenu) {
        owner = bottomMenu;
    }

    @Override
    public void onClick(View v) {
        PopupWindow dialog = owner.moreDialog;
        if (dialog != null && dialog.isShowing()) {
            owner.dismissMenu();
        } else {
            owner.moreButton.setSelected(true);
            owner.buildMoreMenu();
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // With Gravity.BOTTOM, y counts up from the window's bottom; for example, a 120-pixel
            // button lifts the popup's bottom 120 pixels.
            owner.moreDialog.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM, 0, v.getHeight());
            Animation at = ViewUtils.createMenuInAnimation();
            owner.moreMenuLayout.startAnimation(at);
            Animation atBg = ViewUtils.createBackgroundInAnimation();
            owner.moreMenuBackground.startAnimation(atBg);
        }
    }
}
