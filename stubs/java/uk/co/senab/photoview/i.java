// Stand-in for the PhotoView library (uk.co.senab.photoview, obfuscated names), written from its callers (the gallery pages).
// View tap listener: b(view, x, y) for a tap outside the picture, in view pixels.
package uk.co.senab.photoview;

import android.view.View;

public interface i {
    void b(View view, float x, float y);
}
