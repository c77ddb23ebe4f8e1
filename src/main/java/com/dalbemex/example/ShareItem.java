package com.dalbemex.example;

import android.view.View;

import com.dalbemex.wifi.dao.ApShareCircleInfo;

/** One found share circle in the example list; tapping it joins the circle. */
public class ShareItem implements View.OnClickListener {
    public ApShareCircleInfo circleInfo;
    private final ShareListAdapter adapter;

    public ShareItem(ShareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.join(this);
    }
}
