/*
 * Handles the confirm click in the storage dialog for picking a save folder. The dialog always
 * closes, and only a changed radio choice starts the move to the chosen folder.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.RadioGroup;

import java.io.File;

final class SavePathClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final int initialId;
    private final RadioGroup radioGroup;
    private final File folder;

    SavePathClickListener(SettingActivity settingActivity, int i, RadioGroup radioGroup, File file) {
        this.activity = settingActivity;
        this.initialId = i;
        this.radioGroup = radioGroup;
        this.folder = file;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.storageDialog != null) {
            this.activity.storageDialog.dismiss();
        }
        // If the checked id still equals the one from when the dialog opened, nothing is copied.
        // Otherwise the folder path gets a trailing slash, so "/storage/sdcard1" becomes
        // "/storage/sdcard1/", ready for SdPathSaveTask to append "CloudDrive/".
        if (this.initialId != this.radioGroup.getCheckedRadioButtonId()) {
            String str = new StringBuilder(String.valueOf(this.folder.getAbsolutePath())).append("/").toString();
            this.activity.checkSpaceThenCopy(str);
        }
    }
}
