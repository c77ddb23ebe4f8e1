package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.regex.Pattern;

public final class CommonUtils {
    /** A phone number as typed: digits, optionally after a "+", with spaces or dashes between. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9][0-9 \\-]{2,19}$");

    private CommonUtils() {
    }

    /** A black-on-white QR code of the text, width x height pixels; null when the text does not fit one. */
    public static Bitmap createQrCodeBitmap(Context context, String text, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
