package com.qihoo.yunpan.view;

import android.view.KeyEvent;
import android.view.View;

final class QAccountKeyListener implements View.OnKeyListener {
    final QAccountEditText accountEditText;

    QAccountKeyListener(QAccountEditText accountEditText) {
        super();
        this.accountEditText = accountEditText;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result;
        // Only the key up of Enter calls onResult, so one press runs the callback once. Enter
        // is consumed only when a callback exists.
        if(keyCode == KeyEvent.KEYCODE_ENTER) {
            result = false;
            if(this.accountEditText.resultCallback != null) {
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    this.accountEditText.resultCallback.onResult();
                }
                result = true;
            }
        } else {
            result = false;

        }
        return result;
    }

}
