/*
 * Dialog that closes itself after a delay. Setting a content view posts a DismissTask on that
 * view, which dismisses the dialog and calls the TimeoutListener. The default delay is 60000 ms,
 * and shortenTimeout only has an effect if called before setContentView.
 */
package com.qihoo360.accounts.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class TimeoutDialog extends Dialog {

    private int timeoutMillis = 60000;
    private View contentView = null;
    
    final Context context;
    TimeoutListener callback = null;

    public TimeoutDialog(Context context, int id)
    {
        super(context, id);
        this.context = context;
    }

    public final void shortenTimeout() {
        this.timeoutMillis = 3000;
    }
    
    public final void setCallback(TimeoutListener listener) {
        this.callback = listener;
    }
    
    public final void cancelTimeout() {
        // Needs setContentView to have run first, since the task was posted to that view.
        contentView.removeCallbacks(timeoutTask);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        contentView = view;
        contentView.postDelayed(timeoutTask, timeoutMillis);
    }

    private final Runnable timeoutTask = new DismissTask(this);

}
