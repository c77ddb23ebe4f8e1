/*
 * Int error code constants, each equal to the number in its own name, from 2010 to 2060 in steps
 * of ten.
 */
package com.qihoo.yunpan.core.db;

public final class ErrorCodes {
    
    /**
     * 错误码
     */
    public static final int CODE_2010 = 2010;
    public static final int CODE_2020 = 2020;
    public static final int CODE_2030 = 2030;
    public static final int CODE_2040 = 2040;
    public static final int CODE_2050 = 2050;
    public static final int CODE_2060 = 2060;
}
