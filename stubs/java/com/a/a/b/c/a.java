// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// BitmapDisplayer: shows the bitmap in the view and returns the bitmap shown.
package com.a.a.b.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface a {
    Bitmap a(Bitmap bitmap, ImageView imageView, com.a.a.b.a.h loadedFrom);
}
