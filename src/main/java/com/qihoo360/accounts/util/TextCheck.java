/*
 * Only null and length zero count; whitespace text is non-empty.
 */
package com.qihoo360.accounts.util;

public final class TextCheck {
    private TextCheck() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
