// Stand-in for the PhotoView library (uk.co.senab.photoview, obfuscated names), written from its callers (the gallery pages).
// The attacher's view of itself: d() fits the new picture to the view again.
package uk.co.senab.photoview;

public interface b_2 {
    void d();
}
