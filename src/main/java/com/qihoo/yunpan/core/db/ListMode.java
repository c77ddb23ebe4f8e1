/*
 * Two int mode constants with the values 0 and 1.
 */
package com.qihoo.yunpan.core.db;

public final class ListMode {
    
    public static final int MODE_FIRST  = 0;
    
    public static final int MODE_SECOND = 1;
}
