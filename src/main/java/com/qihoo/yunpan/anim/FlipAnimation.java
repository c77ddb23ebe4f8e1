/*
 * Turns a view about its vertical axis from 0 to 180 degrees with a 3D Camera, while a depth
 * offset along the z axis shrinks to zero. initialize creates the Camera, so it must run before
 * applyTransformation builds any frame's matrix from it.
 */
package com.qihoo.yunpan.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

    private final float startDegrees;
    private final float endDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;

    private Camera camera;

    public FlipAnimation(float pivotX, float pivotY) {
        this.startDegrees = 0;
        this.endDegrees = 180;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = 310;
        this.reverse = false;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // The sweep is linear: at interpolatedTime 0.5 this is 0 + 180 * 0.5 = 90, the edge-on
        // frame.
        float degrees = startDegrees + ((endDegrees - startDegrees) * interpolatedTime);
        float px = pivotX;
        float py = pivotY;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
        camera.save();
        if (reverse) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            // With reverse false, the z offset is 310 at time 0, 155 at 0.5 and 0 at the end.
            camera.translate(0.0F, 0.0F, depth * (1.0F - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera rotates about the origin, so shifting by the pivot before and back after
        // makes the turn happen around (pivotX, pivotY).
        matrix.preTranslate(-px, -py);
        matrix.postTranslate(px, py);
    }

    /**
     * Creates the camera used by the transformation.
     * 
     * @param width Width of the animated object.
     * @param height Height of the animated object.
     * @param parentWidth Parent's width.
     * @param parentHeight Parent's height.
     */
    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation dereferences this field, so no frame can be applied before
        // initialize has run.
        camera = new Camera();
    }

}
