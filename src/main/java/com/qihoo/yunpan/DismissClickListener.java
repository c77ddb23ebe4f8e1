/*
 * Cancel button of the download list's clear prompt. It only dismisses clearDialog when present,
 * and leaves the selection and the files untouched.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    final DownloadListActivity activity;
    
    DismissClickListener(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        if (this.activity.clearDialog != null) {
            this.activity.clearDialog.dismiss();
        }
    }
}
