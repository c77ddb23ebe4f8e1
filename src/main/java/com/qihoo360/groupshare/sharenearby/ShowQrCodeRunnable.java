/*
 * Sets a bitmap made elsewhere on the invite screen's QR image and makes that view visible. It
 * touches views, so it has to run on the UI thread.
 */
package com.qihoo360.groupshare.sharenearby;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.R;

/** Shows the download address's QR code on the invite screen. */
public class ShowQrCodeRunnable implements Runnable {
    private final InviteFriendActivity activity;
    private final Bitmap bitmap;

    public ShowQrCodeRunnable(InviteFriendActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView view = (ImageView) activity.findViewById(R.id.qihoo_fc_invite_qrcode_image);
        view.setImageBitmap(bitmap);
        view.setVisibility(View.VISIBLE);
    }
}
