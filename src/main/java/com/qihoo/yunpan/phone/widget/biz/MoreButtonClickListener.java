/*
 * Toggles FileListBottomMenu's more popup: it closes the popup if it is showing, and otherwise
 * builds it, shows it and animates it in.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

class MoreButtonClickListener implements View.OnClickListener {
    final FileListBottomMenu menu;
    
    MoreButtonClickListener(FileListBottomMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public void onClick(View v) {
        // A popup that is built but not showing falls to the open branch and is rebuilt.
        if (menu.moreDialog != null && menu.moreDialog.isShowing()) {
            menu.hideMenus();
        } else {
            menu.moreButton.setSelected(true);
            if (menu.showMoreMenu()) {
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // Anchored to the bottom of the screen and raised by the button's height.
                menu.moreDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, v.getHeight());
                // Reported only after the popup is shown; when showMoreMenu returns false, nothing
                // is shown or reported.
                menu.callback.actionPerformed(406323204);
                menu.bottomLayout.startAnimation(ViewUtils.createMenuInAnimation());
                menu.bgLayout.startAnimation(ViewUtils.createBackgroundInAnimation());
            }
        }
    }
    
}
