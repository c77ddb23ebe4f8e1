package com.qihoo360.groupshare.main;

import android.view.View;

/** Opens the editor of this phone's nickname and avatar. */
public class ModifyClickListener implements View.OnClickListener {
    private final EntryActivity activity;

    public ModifyClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EntryActivity.getSecondaryDialog(activity).show();
    }
}
