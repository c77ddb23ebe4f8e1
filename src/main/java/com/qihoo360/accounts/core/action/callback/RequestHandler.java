/*
 * Adds start and cancel callbacks to the ready, result and error callbacks of ResultHandler.
 */
package com.qihoo360.accounts.core.action.callback;

public interface RequestHandler extends ResultHandler {
    void onStart();
    void onCancel();
}
