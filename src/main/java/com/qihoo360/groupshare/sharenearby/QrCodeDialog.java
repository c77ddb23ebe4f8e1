/*
 * A dialog with no title showing a QR code made from url, with the url as text below it, closed by
 * its own close button.
 */
package com.qihoo360.groupshare.sharenearby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.utils.QrCodeHelper;

/** The download address as a QR code a friend's phone can scan. */
public class QrCodeDialog extends Dialog {
    public QrCodeDialog(Context context, final InviteFriendActivity activity, String url) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qihoo_fc_qrcode_dialog);
        // A null url produces no bitmap, so the image is cleared and the text view shows nothing.
        Bitmap bitmap = url == null ? null : QrCodeHelper.createQrCode(context, url);
        ((ImageView) findViewById(R.id.qihoo_fc_qrcode_image)).setImageBitmap(bitmap);
        ((TextView) findViewById(R.id.qihoo_fc_qrcode_url)).setText(url);
        findViewById(R.id.qihoo_fc_qrcode_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
