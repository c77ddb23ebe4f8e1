/*
 * Aliases four text resources of the account screens to R.string values: a login notice, show and
 * hide password labels, and the registration agreement.
 */
package com.qihoo360.accounts;

/**
 * Texts of the account screens.
 */
public final class StringRes {
    private StringRes() {
    }

    public static final int LOGIN_NOTICE = R.string.qihoo_accounts_login_notice;
    public static final int show_password = R.string.qihoo_accounts_show_password;
    public static final int hide_password = R.string.qihoo_accounts_hide_password;
    public static final int register_agreement = R.string.qihoo_accounts_register_agreement;
}
