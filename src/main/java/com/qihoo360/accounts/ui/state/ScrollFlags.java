/*
 * Holds one process-wide mutable boolean switch, false by default.
 */
package com.qihoo360.accounts.ui.state;

final public class ScrollFlags {
    public static boolean enabled = false;
}
