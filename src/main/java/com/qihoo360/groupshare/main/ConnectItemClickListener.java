/*
 * On a tap in the circle list, asks ApManager to join the tapped ApShareCircleInfo. The fragment
 * is then re-shown with empty args.
 */
package com.qihoo360.groupshare.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo360.groupshare.core.ApManager;

/** A circle picked from the list: join it and show the connecting view. */
public class ConnectItemClickListener implements AdapterView.OnItemClickListener {
    private final ReceivingConnectFragment fragment;

    public ConnectItemClickListener(ReceivingConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every adapter item to be an ApShareCircleInfo.
        ApShareCircleInfo circle = (ApShareCircleInfo) parent.getAdapter().getItem(position);
        ApManager.getInstance(fragment.getActivity()).connect(circle);
        // An empty Bundle leaves EXTRA_SHOW_CONNECT_LAYOUT unset, unlike the search-again path,
        // which sets it to true.
        fragment.setInitArgs(new Bundle());
        fragment.onHiddenChanged(false);
    }
}
