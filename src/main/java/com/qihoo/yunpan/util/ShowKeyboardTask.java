/*
 * TimerTask that toggles the soft keyboard through the input method service of the context it
 * holds, once the timer runs it.
 */
package com.qihoo.yunpan.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    private final Context context;

    ShowKeyboardTask(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.context.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
