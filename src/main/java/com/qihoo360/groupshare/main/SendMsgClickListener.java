/*
 * Opens a messaging app with a text made from the share message format, filled with the hotspot's
 * SSID and password in that order.
 */
package com.qihoo360.groupshare.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalbemex.nearfield.dao.ShareCircleInfo;
import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo360.groupshare.core.ApManager;

/** Texts a friend how to join the hotspot and open the share page. */
public class SendMsgClickListener implements View.OnClickListener {
    private final WebShareGuideActivity activity;

    public SendMsgClickListener(WebShareGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Blank defaults keep the text formattable when the current circle is not an
        // ApShareCircleInfo, null included.
        String ssid = "";
        String password = "";
        ShareCircleInfo circle = ApManager.getInstance(activity).getShareCircleInfo();
        if (circle instanceof ApShareCircleInfo) {
            ssid = ((ApShareCircleInfo) circle).ssid;
            password = ((ApShareCircleInfo) circle).password;
        }
        // An smsto URI with no number opens a new message with no recipient; the user picks the
        // friend.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", String.format(WebShareGuideActivity.getShareMsgContent(activity), ssid, password));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no messaging app
        }
    }
}
