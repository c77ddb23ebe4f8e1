// Stand-in for the PhotoView library (uk.co.senab.photoview, obfuscated names), written from its callers (the gallery pages).
// View tap listener: onViewTap(view, x, y) for a tap outside the picture, in view pixels.
package uk.co.senab.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
