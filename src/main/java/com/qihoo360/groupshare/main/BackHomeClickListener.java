package com.qihoo360.groupshare.main;

import android.view.View;

/** The file list's close button: the same as the back key. */
public class BackHomeClickListener implements View.OnClickListener {
    private final ReceivingFileFragment fragment;

    public BackHomeClickListener(ReceivingFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBackPressed();
    }
}
