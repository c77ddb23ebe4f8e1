/*
 * Wraps an AlertDialog.Builder whose body is an inflated layout holding a check box. The button
 * setters pass through and return this for chaining, and isChecked reads the same box after the
 * user answers.
 */
package com.qihoo360.groupshare.history;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.qihoo.yunpan.R;

/** The delete question, with a box to delete the received files themselves too. */
public class DialogBuilder {
    private final AlertDialog.Builder builder;
    private final CheckBox checkBox;

    public DialogBuilder(Context context) {
        // Inflated with no parent, because the dialog attaches the view itself.
        View content = LayoutInflater.from(context).inflate(R.layout.qihoo_fc_delete_dialog, null);
        checkBox = (CheckBox) content.findViewById(R.id.qihoo_fc_delete_files_check);
        builder = new AlertDialog.Builder(context).setTitle(R.string.qihoo_fc_delete_title).setView(content);
    }

    public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isChecked() {
        // A hidden box counts as unchecked even if it was ticked before being hidden, so files are
        // deleted only when the option was shown.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    public AlertDialog show() {
        return builder.show();
    }
}
