package com.qihoo360.groupshare.main;

import android.os.Bundle;
import android.view.View;

/** "Search again" and "search for more": the receiving screen goes back to searching. */
public class ConnectClickListener implements View.OnClickListener {
    private final ReceivingConnectFragment fragment;

    public ConnectClickListener(ReceivingConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putBoolean(ReceivingActivity.EXTRA_SHOW_CONNECT_LAYOUT, true);
        fragment.setInitArgs(args);
        fragment.onHiddenChanged(false);
    }
}
