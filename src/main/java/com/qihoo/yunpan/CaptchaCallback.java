/*
 * Request callback that receives captcha image bytes for the register screen. It decodes them into
 * a full-colour bitmap, shows it as the captcha view's background, and stores the server's captcha
 * key on the activity. The key is needed later when the account is submitted.
 */
package com.qihoo.yunpan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.qihoo.yunpan.http.api.UrlRequest;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.ArrayList;

final class CaptchaCallback extends UrlRequest {
    final RegisterActivity activity;

    CaptchaCallback(RegisterActivity activity, String str, UriBuilder uriBuilder, ArrayList arrayList) {
        super(str, uriBuilder, arrayList);
        this.activity = activity;
    }

    @Override // com.qihoo.yunpan.http.api.UrlRequest
    public final void onStart() {
    }

    @Override // com.qihoo.yunpan.http.api.UrlRequest
    protected final void onBytes(byte[] bytes) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inSampleSize = 1;
            // Decoding at sample size 1 keeps the image at full resolution; ARGB_8888 keeps its
            // full colour.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt));
            this.activity.captchaImage.setBackgroundDrawable(bitmapDrawable);
            // The key is read after the image is set, so a failure here leaves the new image
            // showing but no key.
            this.activity.captchaKey = fetchResult().get("sc");
        } catch (Exception e) {
            // Any failure while decoding, showing or reading the key clears the key, so no key
            // from an earlier captcha is sent with the new image.
            this.activity.captchaKey = null;
        }
    }
}
