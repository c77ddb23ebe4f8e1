/*
 * Confirms saving without Wi-Fi: it closes the activity's warning dialog if one is present, then
 * starts picking a save folder for the file.
 */
package com.qihoo.yunpan;

import android.view.View;

final class RetryDownloadClickListener implements View.OnClickListener {

    final FailedOpenFileClickListener owner;

    RetryDownloadClickListener(FailedOpenFileClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {

        if (this.owner.activity.dialog != null) {
            this.owner.activity.dialog.dismiss();
        }
        this.owner.activity.startSelectSaveDir(this.owner.activity.yunFile);
    }
}
