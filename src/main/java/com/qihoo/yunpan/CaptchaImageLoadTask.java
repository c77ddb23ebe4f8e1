/*
 * Fetches a captcha with UrlRequest and decodes the returned bytes into LoginActivity's captcha
 * image. It also stores the result's "sc" entry as the activity's captchaCode.
 */
package com.qihoo.yunpan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.qihoo.yunpan.http.api.UrlRequest;
import com.qihoo.yunpan.http.request.UriBuilder;

import java.util.ArrayList;

final class CaptchaImageLoadTask extends UrlRequest {
   final LoginActivity activity;

   CaptchaImageLoadTask(LoginActivity loginActivity, String str, UriBuilder uriBuilder, ArrayList arrayList) {
      super(str, uriBuilder, arrayList);
      this.activity = loginActivity;
   }

   @Override // com.qihoo.yunpan.http.api.UrlRequest
   protected final void onBytes(byte[] bArr) {
      // An exception while decoding, setting the image or reading the result clears captchaCode to
      // null, so no earlier code is kept.
      try {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inPreferredConfig = Bitmap.Config.ARGB_8888;
         // A sample size of 1 decodes at full resolution, and ARGB_8888 keeps full color.
         options.inSampleSize = 1;
         BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options));
         this.activity.captchaImage.setBackgroundDrawable(bitmapDrawable);
         this.activity.captchaCode = fetchResult().get("sc");
      } catch (Exception e) {
         this.activity.captchaCode = null;
      }
   }

   @Override // com.qihoo.yunpan.http.api.UrlRequest
   public final void onStart() {
   }
}
