// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// ImageLoadingListener: a(uri, view) started, a(uri, view, reason) failed, a(uri, view, bitmap) complete, b(uri, view) cancelled.
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface e {
    void a(String imageUri, View view);

    void a(String imageUri, View view, b failReason);

    void a(String imageUri, View view, Bitmap loadedImage);

    void b(String imageUri, View view);
}
