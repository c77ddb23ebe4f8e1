package com.qihoo360.groupshare.sharenearby;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo.yunpan.R;

/** The invite page is up: its QR code shows and the first step with it. */
public class QrCodeShowRunnable implements Runnable {
    private final InviteFriendByWifiAp activity;
    private final Bitmap bitmap;

    public QrCodeShowRunnable(InviteFriendByWifiAp activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ((ImageView) activity.findViewById(R.id.qihoo_fc_baoheBarCodeImageView)).setImageBitmap(bitmap);
        InviteFriendByWifiAp.stepOne(activity);
    }
}
