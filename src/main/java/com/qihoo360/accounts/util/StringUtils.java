package com.qihoo360.accounts.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens. Each check returns 0 for valid input, 1 for empty input
 * and 2 for a malformed one.
 */
public final class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtils() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static int checkEmail(String s) {
        return TextUtils.isEmpty(s) ? 1 : EMAIL.matcher(s.trim()).matches() ? 0 : 2;
    }

    /** A mobile number: 11 digits starting with 1. */
    public static int checkMobile(String s) {
        return TextUtils.isEmpty(s) ? 1 : MOBILE.matcher(s.trim()).matches() ? 0 : 2;
    }

    public static int checkPhone(String s) {
        return checkMobile(s);
    }

    /** 6 to 20 characters without spaces. */
    public static int checkPassword(String s) {
        if (TextUtils.isEmpty(s)) {
            return 1;
        }
        return s.length() >= 6 && s.length() <= 20 && s.indexOf(' ') < 0 ? 0 : 2;
    }
}
