/*
 * Exposes one shared static instance holding a single mutable integer.
 */
package com.qihoo360.accounts.ui.state;

final public class ScrollState {
    public static ScrollState instance = new ScrollState();

    public int value;

    public static void reset() {
    }
}
