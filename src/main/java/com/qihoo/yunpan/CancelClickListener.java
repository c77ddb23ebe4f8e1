/*
 * Click handler for the cancel button of the wait dialog that ToolbarClickListener shows while a
 * preview downloads. It dismisses that dialog when one exists, then finishes the activity.
 */
package com.qihoo.yunpan;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final ToolbarClickListener owner;
    
    CancelClickListener(final ToolbarClickListener owner) {
        this.owner = owner;
    }
    
    public final void onClick(final View view) {
        // The dialog is dismissed before finish() so it does not stay attached to a closing
        // window.
        if (this.owner.activity.loadingDialog != null) {
            this.owner.activity.loadingDialog.dismiss();
        }
        this.owner.activity.finish();
    }
}
