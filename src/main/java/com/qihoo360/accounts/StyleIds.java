/*
 * Holds fixed int values, one per named account style, exposed as public static final fields;
 * callers read them directly and no instance is needed.
 */
package com.qihoo360.accounts;

public final class StyleIds {
    public static final int qihoo_accounts_account_text_style = 2131296261;
    public static final int qihoo_accounts_dialog_exit_style = 2131296270;
    /**
     * Being assigned in the static block rather than inline, this field is not a compile-time
     * constant, so other classes read it at class initialization instead of copying its value in.
     */
    public static final int qihoo_accounts_dialog_style;
    public static final int qihoo_accounts_input_delete_btn_style = 2131296266;
    public static final int qihoo_accounts_input_show_btn_style = 2131296265;
    public static final int qihoo_accounts_input_text_style = 2131296267;
    public static final int qihoo_accounts_link_btn_style = 2131296264;
    public static final int qihoo_accounts_main_btn_style = 2131296262;
    public static final int qihoo_accounts_note_text_style = 2131296259;
    public static final int qihoo_accounts_pwd_input_text_style = 2131296268;
    public static final int qihoo_accounts_second_btn_style = 2131296263;
    public static final int qihoo_accounts_tip_text_style = 2131296260;
    public static final int qihoo_accounts_top_title_back_style = 2131296258;
    public static final int qihoo_accounts_top_title_style = 2131296256;
    public static final int qihoo_accounts_top_title_text_style = 2131296257;

    static {
        qihoo_accounts_dialog_style = 2131296269;
    }

    /**
     * Instances hold no state, since every field is static.
     */
    public StyleIds() {
    }
}
