/*
 * Handles the search dialog's confirm click by checking the typed text and, if accepted, passing
 * it on as an action.
 */
package com.qihoo.yunpan.search;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class OkClickListener implements View.OnClickListener {
    final SearchDialog owner;
    final EditText input;
    final Context context;
    final Dialog dialog;

    OkClickListener(SearchDialog owner,EditText input,Context context,Dialog dialog) {
        this.owner = owner;
        this.input = input;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String key = input.getText().toString();
        // Empty text does nothing and the dialog stays open; whitespace-only text reaches
        // validateKeyword, which shows a toast and refuses it.
        if (!"".equals(key)) {
            if (owner.validateKeyword(key, context)) {
                dialog.dismiss();
                // Sent untrimmed: "  abc " arrives with its spaces.
                owner.manager.actionPerformed(65929219, key);
                return;
            }
        }
    }
}
