/*
 * Handles a click on a dropdown suggestion by submitting whatever text the e-mail input holds at
 * that moment.
 */
package com.qihoo.yunpan.view;

import android.view.View;
import android.widget.AdapterView;

final class EMailItemClickListener implements AdapterView.OnItemClickListener {
    final EMailEditText editText;

    EMailItemClickListener(EMailEditText editText) {
        super();
        this.editText = editText;
    }

    // 在下拉列表出点击
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos,
                                  long id) {
        // The clicked position is ignored; only the field's text is passed to submitEmail.
        String emailInputText = editText.emailInput.getText().toString();
        EMailEditText.submitEmail(editText, emailInputText);
    }

}
