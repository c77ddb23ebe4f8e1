package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.yunpan.R;

public final class QrCodeHelper {
    private QrCodeHelper() {
    }

    /** The QR code at the size the invite screens show it. */
    public static Bitmap createQrCode(Context context, String text) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.qihoo_fc_qrcode_size);
        return CommonUtils.createQrCodeBitmap(context, text, size, size);
    }
}
