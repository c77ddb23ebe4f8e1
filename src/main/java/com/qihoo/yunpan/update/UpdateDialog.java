/*
 * Dialog built on the update_dialog layout, whose title, message and two buttons are filled in by
 * view id. Each button setter makes its button visible and installs a click handler that closes
 * the dialog, running the caller's listener after the dismissal when one is given. The search key
 * is swallowed so it never reaches the dialog.
 */
package com.qihoo.yunpan.update;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/**
 * Generic unification of all the update dialogs.
 */
public final class UpdateDialog extends Dialog {

    private UpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.update_dialog);
    }

    /**
     * Writes into the layout's own title view instead of the standard Dialog title.
     */
    @Override
    public final void setTitle(int resid) {
        ((TextView) findViewById(R.id.title)).setText(resid);
    }

    private void setMessage(int resid) {
        ((TextView) findViewById(R.id.message)).setText(resid);
    }

    private void setMessageText(String message) {
        ((TextView) findViewById(R.id.message)).setText(message);
    }

    /**
     * Shows the cancel button. The caller's listener, if any, runs only after the dialog has been
     * dismissed.
     */
    private void setNegativeButton(int resid,
            android.view.View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.cancel);
        button.setVisibility(View.VISIBLE);
        // A resid of 0 or less keeps the text that the layout gives the button.
        if (resid > 0) {
            button.setText(resid);
        }
        if (listener != null) {
            // Wrapping means the dialog is dismissed before the caller's listener runs.
            listener = new DismissThenClickListener(this, listener);
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new DismissClickListener(this));
        }
    }

    /**
     * Applies the same rules as setNegativeButton to the ok button.
     */
    private void setPositiveButton(int resid,
            android.view.View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.ok);
        button.setVisibility(View.VISIBLE);
        if (resid > 0) {
            button.setText(resid);
        }
        if (listener != null) {
            listener = new DismissThenClickListener(this, listener);
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new DismissClickListener(this));
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result;
        // Search-key events are reported as handled and stop here; all other keys take the normal
        // dispatch path.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            result = true;
        } else {
            result = super.dispatchKeyEvent(keyEvent);
        }
        return result;
    }

}
