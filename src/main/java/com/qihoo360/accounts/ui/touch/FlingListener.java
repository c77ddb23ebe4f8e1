/*
 * Receives a detected fling's direction constant and its horizontal velocity.
 */
package com.qihoo360.accounts.ui.touch;

public interface FlingListener {
    void onFling(int direction, int velocityX);
}
