package com.qihoo360.groupshare.main;

import android.view.View;

/** A close button of the receiving screen: the same as the back key there. */
public class QuitConnectClickListener implements View.OnClickListener {
    private final ReceivingConnectFragment fragment;

    public QuitConnectClickListener(ReceivingConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBackPressed();
    }
}
