// Stand-in for the PhotoView library (uk.co.senab.photoview, obfuscated names), written from its callers (the gallery pages).
// The attacher's view of itself: refit() fits the new picture to the view again.
package uk.co.senab.photoview;

public interface Refittable {
    void refit();
}
