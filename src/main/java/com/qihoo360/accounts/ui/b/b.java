package com.qihoo360.accounts.ui.b;

import android.content.Context;
import android.widget.EditText;

import com.qihoo360.accounts.core.ui.KeyboardUtil;

/**
 * Focus and keyboard helpers under the name apps call them by.
 */
public final class b {
    private b() {
    }

    public static void a(EditText input) {
        KeyboardUtil.requestFocus(input);
    }

    public static void b(Context context, EditText input) {
        KeyboardUtil.hideSoftInput(context, input);
    }
}
