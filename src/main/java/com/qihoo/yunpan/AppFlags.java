/*
 * Holds one compile-time switch, DEBUG, which is set to true.
 */
package com.qihoo.yunpan;

public final class AppFlags {
    public static final boolean DEBUG = true;
}
