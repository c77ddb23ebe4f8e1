/*
 * Last step of the dismissal chain, which dismisses MultiBottomMenu's popup and clears moreDialog;
 * the null check makes any later run do nothing.
 */
package com.qihoo.yunpan.phone.widget.biz;

class MultiMoreDismissRunnable implements Runnable {
    final MultiMoreDismissPoster poster;
    
    MultiMoreDismissRunnable(MultiMoreDismissPoster poster) {
        this.poster = poster;
    }
    
    @Override
    public void run() {
        if (poster.listener.menu.moreDialog != null) {
            poster.listener.menu.moreDialog.dismiss();
            poster.listener.menu.moreDialog = null;
        }
    }
}
