/*
 * Handles the confirm click in the SD-card choice dialog. It chooses between two candidate folders
 * from the folders list and hands the result to checkSpaceThenCopy, or, when nothing was ever
 * chosen, keeps the dialog open and shows a message asking for a choice.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

final class SdCardSaveClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final int initialId;
    private final RadioGroup radioGroup;
    private final LinearLayout layout;
    private final TextView label;
    private final ArrayList folders;
    private final RadioButton secondaryButton;

    SdCardSaveClickListener(SettingActivity activity, int initialId, RadioGroup radioGroup, LinearLayout layout, TextView label, ArrayList folders, RadioButton secondaryButton) {
        this.activity = activity;
        this.initialId = initialId;
        this.radioGroup = radioGroup;
        this.layout = layout;
        this.label = label;
        this.folders = folders;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is only handled here if the choice changed or something was checked at the
        // start. Example: initialId -1 and checked -1 goes to the else branch; initialId 5 and
        // checked 5 just closes the dialog.
        if (this.initialId != this.radioGroup.getCheckedRadioButtonId() || -1 != this.initialId) {
            if (this.activity.storageDialog != null) {
                this.activity.storageDialog.dismiss();
            }
            // folders must hold at least one File, and at least two when the secondary button is
            // checked. The first folder is the default and is replaced by the second only when
            // secondaryButton is checked.
            if (this.initialId != this.radioGroup.getCheckedRadioButtonId()) {
                String absolutePath = new StringBuilder(String.valueOf(((File) this.folders.get(0)).getAbsolutePath())).append("/").toString();
                if (this.secondaryButton.isChecked()) {
                    absolutePath = new StringBuilder(String.valueOf(((File) this.folders.get(1)).getAbsolutePath())).append("/").toString();
                }
                this.activity.checkSpaceThenCopy(absolutePath);
            }
        } else {
            // The hint layout is shown and the dialog stays open, so the user can choose and
            // confirm again.
            this.layout.setVisibility(View.VISIBLE);
            this.label.setText(this.activity.getString(R.string.setting_sd_no_sel));
        }
    }
}
