/*
 * Callback pair signalled when something opens and when it closes.
 */
package com.qihoo360.accounts.core.action.callback;

public interface OpenCloseHandler {
    void onOpen();

    void onClose();
}
