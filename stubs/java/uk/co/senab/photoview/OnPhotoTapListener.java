// Stand-in for the PhotoView library (uk.co.senab.photoview, obfuscated names), written from its callers (the gallery pages).
// Photo tap listener: onPhotoTap(view, x, y), x and y as fractions (0..1) of the picture.
package uk.co.senab.photoview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
