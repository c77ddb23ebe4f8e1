/*
 * Submits the field's last tracked text on any editor action. It returns true whatever the
 * actionId or key event, so the action is consumed and the default IME handling does not run.
 */
package com.qihoo.yunpan.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class EMailEditorActionListener implements TextView.OnEditorActionListener {
    final EMailEditText editText;

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyEvent) {
        // Uses currentText, the value kept by the text watcher, rather than reading the field
        // again.
        EMailEditText.submitEmail(this.editText, editText.currentText);
        return true;
    }

    EMailEditorActionListener(EMailEditText editText) {
        super();
        this.editText = editText;
    }

}
