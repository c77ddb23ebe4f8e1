/*
 * Holds the layout resource IDs for the account screens and the account list rows as static
 * constants, which are read without creating an instance.
 */
package com.qihoo360.accounts;

/**
 * Layouts of the account screens.
 */
public final class LayoutIds {
    /**
     * A private constructor keeps other classes from creating an instance.
     */
    private LayoutIds() {
    }

    public static final int add_account_activity = R.layout.qihoo_accounts_add_account_activity;
    public static final int debug_add_account = R.layout.qihoo_accounts_debug_add_account;
    public static final int select_account = R.layout.qihoo_accounts_select_account;
    public static final int ACCOUNT_ITEM = R.layout.qihoo_accounts_account_item;
    public static final int ACCOUNT_DROPDOWN_ITEM = R.layout.qihoo_accounts_account_dropdown_item;
}
