/*
 * Single-method callback run when a field has been cleared.
 */
package com.qihoo360.accounts.core.view;

public abstract interface ClearCallback {
    public abstract void onClear();
}
