// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// SimpleImageLoadingListener: e with empty callbacks.
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public class m implements e {
    public void a(String imageUri, View view) {
    }

    public void a(String imageUri, View view, b failReason) {
    }

    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    public void b(String imageUri, View view) {
    }
}
