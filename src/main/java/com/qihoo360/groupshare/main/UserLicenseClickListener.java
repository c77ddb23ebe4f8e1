/*
 * Click handler that shows the user licence in a plain alert dialog. The OK button has no
 * listener, so tapping it only closes the dialog.
 */
package com.qihoo360.groupshare.main;

import android.app.AlertDialog;
import android.view.View;

import com.qihoo.yunpan.R;

/** Shows the user licence. */
public class UserLicenseClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public UserLicenseClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each click, and nothing keeps a reference to it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.qihoo_fc_user_license)
                .setMessage(R.string.qihoo_fc_user_license_text)
                .setPositiveButton(R.string.qihoo_fc_ok, null)
                .show();
    }
}
