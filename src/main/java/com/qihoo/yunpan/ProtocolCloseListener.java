/*
 * Click handler that closes the protocol screen; it holds a reference to that screen so it can
 * finish it.
 */
package com.qihoo.yunpan;

import android.view.View;

final class ProtocolCloseListener implements View.OnClickListener {
    final RegisterActivity.ProtocolActivity activity;

    ProtocolCloseListener(RegisterActivity.ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
