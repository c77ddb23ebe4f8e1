/*
 * Callback contract with three phases: prepare, run and finish.
 */
package com.qihoo360.accounts.core.action.callback;

public interface PrepareRunHandler {
    void onPrepare();
    void onRun();
    void onFinish();
}
