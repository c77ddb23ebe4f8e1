/*
 * Dismisses FileListBottomMenu's popup and clears moreDialog. Both out-animations post one of
 * these, and the null check makes the second run do nothing.
 */
package com.qihoo.yunpan.phone.widget.biz;

class MoreMenuDismissRunnable implements Runnable {
    final MoreMenuAnimationListener listener;
    
    MoreMenuDismissRunnable(MoreMenuAnimationListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (listener.menu.moreDialog != null) {
            listener.menu.moreDialog.dismiss();
            listener.menu.moreDialog = null;
        }
    }
}
