/*
 * Shared constants for the accounts code: request codes for the built-in login and register
 * screens, the UTF-8 charset name, and the cookie and Q/T token type labels.
 */
package com.qihoo360.accounts.core;

public final class CoreConstants {
    /**
     * 内建登录页面请求码
     */
    public static final int REQUEST_CODE_LOGIN = 5010;
    /**
     * 内建注册页面请求码
     */
    public static final int REQUEST_CODE_REGISTER = 5011;
    /**
     * UTF-8 编码
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * cookie 值类型
     */
    public static final String COOKIE_TYPE = "Cookie";
    /**
     * Q值
     */
    public static final String TOKEN_TYPE_Q = "Q";
    /**
     * T值
     */
    public static final String TOKEN_TYPE_T = "T";
}
