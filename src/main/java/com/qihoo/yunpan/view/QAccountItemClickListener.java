/*
 * Picking any account suggestion runs the field's result callback if one is set, regardless of
 * which row was clicked.
 */
package com.qihoo.yunpan.view;

import android.view.View;
import android.widget.AdapterView;

final class QAccountItemClickListener implements AdapterView.OnItemClickListener {
    final QAccountEditText accountEditText;

    QAccountItemClickListener(QAccountEditText accountEditText) {
        super();
        this.accountEditText = accountEditText;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(accountEditText.resultCallback != null) {
            accountEditText.resultCallback.onResult();
        }
    }

}
