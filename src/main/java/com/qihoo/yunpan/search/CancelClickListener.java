/*
 * Click handler for the search dialog's cancel button: it only dismisses the dialog and sends no
 * action.
 */
package com.qihoo.yunpan.search;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SearchDialog owner;
    final Dialog dialog;

    CancelClickListener(SearchDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }}
