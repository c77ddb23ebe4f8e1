/*
 * Closes the tip dialog of the SettingClickListener's activity when a view is clicked; if it is
 * null, the click does nothing.
 */
package com.qihoo.yunpan;

import android.view.View;

final class UpdateDismissClickListener implements View.OnClickListener {
    final SettingClickListener host;

    UpdateDismissClickListener(SettingClickListener listener) {
        this.host = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.host.activity.tipDialog != null) {
            this.host.activity.tipDialog.dismiss();
        }
    }
}
