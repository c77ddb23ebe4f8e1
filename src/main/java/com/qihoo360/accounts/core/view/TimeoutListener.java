/*
 * Callback that DismissTask runs when a TimeoutDialog's delay runs out.
 */
package com.qihoo360.accounts.core.view;

public interface TimeoutListener {
    public void onTimeout();
}
