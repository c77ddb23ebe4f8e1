package com.qihoo.yunpan.view.popup;

/** Told when an ActionMenu pops up and when it goes away. */
public interface ListRefreshCallback {
    void onShow();

    void onDismiss();
}
