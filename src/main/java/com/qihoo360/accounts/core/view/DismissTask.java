/*
 * Runs when a TimeoutDialog's delay ends. It closes the dialog if it is still on screen, then
 * calls the dialog's timeout callback if one is set.
 */
package com.qihoo360.accounts.core.view;

import android.app.Activity;

final class DismissTask implements Runnable
{
	final TimeoutDialog dialog;
	
	DismissTask(TimeoutDialog dialog) {
		this.dialog = dialog;
	}

     public final void run()
    {
        // The cast requires the dialog's context to be an Activity. The callback below runs even
        // when no dismiss happens.
        if(!((Activity)dialog.context).isFinishing() && dialog.isShowing())
            dialog.dismiss();
        if(dialog.callback != null)
        	dialog.callback.onTimeout();
    }

}
