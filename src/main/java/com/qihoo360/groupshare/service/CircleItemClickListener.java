/*
 * Row-click handler for the floating panel's circle list. It reads the clicked circle from the
 * list's adapter, asks ApManager to connect to it, then starts the receiving screen from the
 * service's context.
 */
package com.qihoo360.groupshare.service;

import android.view.View;
import android.widget.AdapterView;

import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.main.ReceivingActivity;

/** A circle picked in the floating panel: join it and open the receiving screen. */
public class CircleItemClickListener implements AdapterView.OnItemClickListener {
    private final ShareService service;

    public CircleItemClickListener(ShareService service) {
        this.service = service;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter, so it is the circle shown in that row at the moment
        // of the click.
        ApShareCircleInfo circle = (ApShareCircleInfo) parent.getAdapter().getItem(position);
        ApManager.getInstance(service).connect(circle);
        ReceivingActivity.startConnect(service, false, false, false);
    }
}
