/*
 * Callback pair signalled on show and on hide.
 */
package com.qihoo360.accounts.core.action.callback;

public interface ShowHideHandler {
    void onShow();

    void onHide();
}
