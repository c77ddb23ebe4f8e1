/*
 * Toggles MultiBottomMenu's more popup: it hides the popup when it is showing. Otherwise it
 * selects the button, builds a new popup, shows it anchored at the screen bottom raised by the
 * button's height, and starts the in-animations.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

class MultiMoreButtonClickListener implements View.OnClickListener {
    final MultiBottomMenu menu;
    
    MultiMoreButtonClickListener(MultiBottomMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public void onClick(View v) {
        // A popup that exists but is not showing takes the other branch and is replaced.
        if (menu.moreDialog != null && menu.moreDialog.isShowing()) {
            menu.hideMenus();
        } else {
            menu.moreButton.setSelected(true);
            menu.initMoreDialog();
            int[] location = new int[2];
            v.getLocationInWindow(location);
            menu.moreDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, v.getHeight());
            menu.bottomLayout.startAnimation(ViewUtils.createMenuInAnimation());
            menu.bgLayout.startAnimation(ViewUtils.createBackgroundInAnimation());
        }
    }
}
