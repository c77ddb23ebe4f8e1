/*
 * Collects the view ids of the account screens as int constants, each read from the generated R.id
 * table, so screen code looks views up through these names. The account picker, for instance,
 * finds its list, empty text and two buttons with account_list, account_empty, cancel_button and
 * confirm_button. Renaming an id in a layout means renaming the R.id reference here as well.
 */
package com.qihoo360.accounts;

/**
 * View ids of the account screens.
 */
public final class IdRes {
    /**
     * The class holds only constants, so the private constructor keeps it from being instantiated.
     */
    private IdRes() {
    }

    // account picker
    public static final int account_list = R.id.qihoo_accounts_account_list;
    /**
     * Text view that the picker shows in place of the list when the account array is null or
     * empty.
     */
    public static final int account_empty = R.id.qihoo_accounts_account_empty;
    /**
     * Picker button that gets a cancel listener in onCreate.
     */
    public static final int cancel_button = R.id.qihoo_accounts_cancel_button;
    /**
     * Picker button whose enabled state and text color change together. It is off until a row is
     * picked, and off again whenever the list empties.
     */
    public static final int confirm_button = R.id.qihoo_accounts_confirm_button;
    public static final int ACCOUNT_NAME = R.id.qihoo_accounts_account_name;
    public static final int ACCOUNT_ICON = R.id.qihoo_accounts_account_icon;
    // debug add-account screen
    public static final int login_username = R.id.qihoo_accounts_debug_username;
    public static final int login_password = R.id.qihoo_accounts_debug_password;
    public static final int register_account = R.id.qihoo_accounts_debug_register_account;
    public static final int register_password = R.id.qihoo_accounts_debug_register_password;
    public static final int captcha_input = R.id.qihoo_accounts_debug_captcha_input;
    public static final int captcha_image = R.id.qihoo_accounts_debug_captcha_image;
    public static final int login_button = R.id.qihoo_accounts_debug_login;
    public static final int register_email_button = R.id.qihoo_accounts_debug_register_email;
    public static final int register_mobile_button = R.id.qihoo_accounts_debug_register_mobile;
    public static final int send_sms_password_button = R.id.qihoo_accounts_debug_send_sms_password;
    public static final int resend_sms_password_button = R.id.qihoo_accounts_debug_resend_sms_password;
    public static final int direct_login_button = R.id.qihoo_accounts_debug_direct_login;
    public static final int cancel_login_button = R.id.qihoo_accounts_debug_cancel_login;
    // register by phone, code sent to the phone
    public static final int downSmsAccountEdit = R.id.qihoo_accounts_down_sms_account;
    public static final int downSmsAccountClear = R.id.qihoo_accounts_down_sms_account_clear;
    public static final int downSmsAccountRow = R.id.qihoo_accounts_down_sms_account_row;
    public static final int downSmsPasswordEdit = R.id.qihoo_accounts_down_sms_password;
    public static final int downSmsPasswordClear = R.id.qihoo_accounts_down_sms_password_clear;
    public static final int downSmsPasswordToggle = R.id.qihoo_accounts_down_sms_password_toggle;
    public static final int downSmsPasswordRow = R.id.qihoo_accounts_down_sms_password_row;
    public static final int downSmsCheckText = R.id.qihoo_accounts_down_sms_check;
    public static final int downSmsInfoLink = R.id.qihoo_accounts_down_sms_info;
    public static final int downSmsRegisterButton = R.id.qihoo_accounts_down_sms_register;
    public static final int registerSmsPhoneText = R.id.qihoo_accounts_sms_code_phone;
    // register by phone, the phone sends the SMS
    public static final int up_sms_phone_input = R.id.qihoo_accounts_up_sms_phone;
    public static final int up_sms_submit = R.id.qihoo_accounts_up_sms_submit;
    public static final int up_sms_show_password = R.id.qihoo_accounts_up_sms_show_password;
    public static final int up_sms_clear = R.id.qihoo_accounts_up_sms_clear;
    public static final int up_sms_link = R.id.qihoo_accounts_up_sms_link;
    public static final int up_sms_agreement_text = R.id.qihoo_accounts_up_sms_agreement;
    public static final int up_sms_agree_check = R.id.qihoo_accounts_up_sms_agree_check;
    /**
     * Maps to the up-SMS content id and is grouped with the up-SMS screen ids.
     */
    public static final int content_layout = R.id.qihoo_accounts_up_sms_content;
    public static final int top_button = R.id.qihoo_accounts_top_button;
    // error dialog
    public static final int dialog_close_button = R.id.qihoo_accounts_dialog_close;
}
