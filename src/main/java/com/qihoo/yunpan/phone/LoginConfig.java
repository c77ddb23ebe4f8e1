package com.qihoo.yunpan.phone;

/**
 * Options of the account SDK's register and login screen, sent with every login intent
 * (extras "add_email_type", "add_email", "add_mobile_type").
 */
public final class LoginConfig {
    /** 1: the register screen offers sign-up with an e-mail address. */
    public static final int ADD_EMAIL_TYPE = 1;
    /** The e-mail domain the register form suggests; empty for none. */
    public static final String ADD_EMAIL = "";
    /** 1: the register screen offers sign-up with a mobile number. */
    public static final int ADD_MOBILE_TYPE = 1;

    private LoginConfig() {
    }
}
