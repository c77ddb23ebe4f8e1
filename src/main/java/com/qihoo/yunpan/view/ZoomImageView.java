/*
 * Displays a bitmap that can be zoomed and panned through a matrix. The image matrix is always
 * rebuilt by getDrawMatrix from baseMatrix followed by supplementMatrix, and every zoom and pan
 * edits only supplementMatrix. zoomTo clamps the scale and then calls restrictToBounds, which
 * keeps the image centred or flush with the view edges. animateZoomTo and startFling post
 * ZoomAnimation and FlingAnimation to the view's handler; each animation re-posts itself until its
 * duration ends. setImageBitmap must run before any of this has an effect, because
 * restrictToBounds and the zoom steps do nothing while bitmap is null.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

public final class ZoomImageView extends ImageView {
    /**
     * Applied first in getDrawMatrix. Nothing shown here changes it, so it stays the identity
     * unless a subclass sets it.
     */
    protected Matrix baseMatrix = new Matrix();
    private int imageHeight;
    private int imageWidth;
    /**
     * Holds every zoom and pan. getCurrentScale reads its x scale, so it is the one source of the
     * current zoom level.
     */
    protected Matrix supplementMatrix = new Matrix();
    /**
     * Reused by each getDrawMatrix call, so a returned matrix is overwritten by the next call and
     * must not be kept.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer shared by getMatrixScale and readMatrixScale. Both only read index 0, the x
     * scale, which is correct only while no rotation is applied.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Created on the constructing thread, so the animations posted to it run there, normally the
     * UI thread.
     */
    protected Handler handler;

    protected Bitmap bitmap = null;
    int viewWidth;
    int viewHeight;
    /**
     * Stays -1 until set from outside. Only computeMaxScale reads it, as the source size against
     * which the bitmap is compared.
     */
    int sourceWidth = -1;
    int sourceHeight = -1;
    /**
     * Fixed in the constructor at 4 and 0.8. zoomTo clamps into this range, and zoomOut reuses
     * minScale as its shrink factor.
     */
    final float maxScale;
    final float minScale;
    static final float zoomStep = 1.25f;

    /**
     * Scale at which the whole image fits inside viewWidth by viewHeight. It is set in
     * setImageBitmap and read by the double-tap handler.
     */
    private float fitScale;

    /**
     * Total offset already applied by the running fling. FlingAnimation translates only by the
     * difference from it on each frame.
     */
    float lastFling = 0.0f;

    /**
     * Width and height are passed in (paramInt1 is the width) because fitScale is computed from
     * these fields, not from the laid-out size.
     */
    public ZoomImageView(Context context, int paramInt1, int paramInt2) {
        super(context);
        this.maxScale = 4.0f;
        this.minScale = 0.8f;
        handler = new Handler();
        this.viewHeight = paramInt2;
        this.viewWidth = paramInt1;
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Same result as readMatrixScale and uses the same shared buffer.
     */
    private float getMatrixScale(Matrix matrix2) {
        matrix2.getValues(matrixValues);
        return matrixValues[0];
    }

    private void setImageWidth(int paramInt) {
        this.imageWidth = paramInt;
    }

    private void setViewSize(int width, int height) {
        this.viewHeight = height;
        this.viewWidth = width;
    }

    private float readMatrixScale(Matrix matrix) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    /**
     * paramFloat1 is the distance and paramFloat2 the duration in ms, so the velocity is px per
     * ms: for example, 300 px over 600 ms gives 0.5. lastFling is reset so the new fling starts
     * from zero offset.
     */
    private void startFling(float paramFloat1, float paramFloat2) {
        this.lastFling = 0.0F;
        long l = System.currentTimeMillis();
        this.handler.post(new FlingAnimation(this, paramFloat2, l,
                paramFloat1 / paramFloat2));
    }

    private void setImageHeight(int paramInt) {
        this.imageHeight = paramInt;
    }

    private void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    private void translateBy(float paramFloat1, float paramFloat2) {
        translate(paramFloat1, paramFloat2);
        setImageMatrix(getDrawMatrix());
    }

    /**
     * First shifts the image so the point (paramFloat2, paramFloat3) lands on the view centre,
     * then scales around that centre. The chosen point therefore ends up centred.
     */
    private void zoomCentered(float scale, float paramFloat2, float paramFloat3) {

        float centerX = getWidth()/2.0f;
        float centerY = getHeight()/2.0f;

        translate(centerX - paramFloat2, centerY - paramFloat3);
        setImageMatrix(getDrawMatrix());
        zoomTo(scale, centerX, centerY);
    }

    private void computeFitScale() {
        // For example, a 480x800 view and a 400x500 image give min(1.2, 1.6) = 1.2, the largest
        // scale at which both sides still fit.
        this.fitScale = Math.min((float) this.viewWidth / this.imageWidth, (float) this.viewHeight / this.imageHeight);
    }

    private void applyMatrixScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Adds half of the leftover space on each axis where the scaled image is smaller than the
     * view, and nothing where it is larger.
     */
    private void centerImage() {
        float f1 = this.imageWidth * getCurrentScale();
        float f2 = this.imageHeight * getCurrentScale();

        float f3 = this.viewWidth - f1;
        float f4 = this.viewHeight - f2;
        if (f3 > 0.0F) {
            f3 /= 2.0F;
        } else {
            f3 = 0.0F;
        }
        if (f4 > 0.0F) {
            f4 /= 2.0F;
        } else {
            f4 = 0.0F;
        }
        translate(f3, f4);
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Rebuilt from the two matrices on every call, so changes to either matrix show up at the next
     * setImageMatrix.
     */
    private Matrix getDrawMatrix() {
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.supplementMatrix);
        return this.drawMatrix;
    }

    private float computeMaxScale() {
        // Returns 1 without a bitmap. Otherwise it takes the larger bitmap-to-source ratio times
        // 4: a 1000x800 bitmap from a 2000x1600 source gives 0.5 * 4 = 2.
        float f = (bitmap == null) ? 1.0F : Math.max((float) this.bitmap.getWidth() / this.sourceWidth, (float) this.bitmap.getHeight() / this.sourceHeight) * 4.0F;
        return f;
    }

    private void resetZoom() {
        // zoomTo clamps 1.0 into [0.8, 4], so the result is exactly scale 1 around the view
        // centre.
        zoomTo(1.0F, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    private void zoomIn() {

        // Does nothing at or above 4 or at or below 0.8. A single step from 3.5 can still reach
        // 4.375, because this check runs before the multiply.
        if (getCurrentScale() >= maxScale || getCurrentScale() <=minScale) {
            return;
        }
        if (this.bitmap != null) {
            float f1 = getWidth() / 2.0F;
            float f2 = getHeight() / 2.0F;
            // One step multiplies the current scale by 1.25 around the view centre, with no bounds
            // correction afterwards.
            this.supplementMatrix.postScale(zoomStep, zoomStep, f1, f2);
            setImageMatrix(getDrawMatrix());
        }
    }

    private void zoomOut() {
        if (bitmap != null) {
            float f1 = getWidth() / 2.0F;
            float f2 = getHeight() / 2.0F;
            Matrix localMatrix = new Matrix(this.supplementMatrix);
            // Tries the shrink on a copy first. From 1.2 the copy would reach 0.96, which is below
            // 1, so the next line resets to 1 instead; from 2 the scale becomes 1.6.
            localMatrix.postScale(minScale, minScale, f1, f2);
            if (readMatrixScale(localMatrix) < 1.0F) {
                // setScale replaces the whole matrix, so any pan is dropped along with the zoom.
                this.supplementMatrix.setScale(1.0F, 1.0F, f1, f2);
            } else {
                this.supplementMatrix.postScale(minScale, minScale, f1, f2);
            }
            setImageMatrix(getDrawMatrix());
            restrictToBounds();
        }
    }

    private void stepZoomIn() {
        // Same steps and guard as zoomIn.
        if (getCurrentScale() >= maxScale || getCurrentScale() <=minScale) {
            return;
        }
        if (this.bitmap != null) {
            float f1 = getWidth() / 2.0F;
            float f2 = getHeight() / 2.0F;
            this.supplementMatrix.postScale(zoomStep, zoomStep, f1, f2);
            setImageMatrix(getDrawMatrix());
        }
    }

    private void stepZoomOut() {
        if (bitmap != null) {
            float f1 = getWidth() / 2.0F;
            float f2 = getHeight() / 2.0F;
            Matrix localMatrix = new Matrix(this.supplementMatrix);
            // Same trial-on-a-copy rule as zoomOut: the scale is reset to 1 rather than going
            // below 1.
            localMatrix.postScale(minScale, minScale, f1, f2);
            if (readMatrixScale(localMatrix) < 1.0F) {
                this.supplementMatrix.setScale(1.0F, 1.0F, f1, f2);
            } else {
                this.supplementMatrix.postScale(minScale, minScale, f1, f2);
            }
            setImageMatrix(getDrawMatrix());
            restrictToBounds();
        }
    }


    public final float getFitScale() {
        return this.fitScale;
    }

    /**
     * Post-translation, so the shift is in screen pixels whatever the current zoom.
     */
    public final void translate(float paramFloat1, float paramFloat2) {
        this.supplementMatrix.postTranslate(paramFloat1, paramFloat2);
        setImageMatrix(getDrawMatrix());
    }

    protected final void zoomTo(float scale, float paramFloat2,
                                float paramFloat3) {
        float f = scale;

        // Clamps the target scale into [0.8, 4] before anything is applied.
        if (f > maxScale) {
            f = maxScale;
        } else if (f < minScale) {
            f = minScale;
        }
        // postScale multiplies, so the target is turned into a relative factor: from 2 to 3 gives
        // 1.5.
        f /= getCurrentScale();
        this.supplementMatrix.postScale(f, f, paramFloat2, paramFloat3);
        // Re-centres or pins the image after each zoom, so callers need not correct the position
        // themselves.
        restrictToBounds();
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    protected final void animateZoomTo(float paramFloat1, float paramFloat2,
                                       float paramFloat3) {

        // Rate of change per ms over ZoomAnimation's fixed 200 ms. From 1 to 1.5 this is 0.0025,
        // so the scale reaches 1.25 at 100 ms and 1.5 at 200 ms.
        float f1 = (paramFloat1 - getCurrentScale()) / 200.0F;
        float f2 = getCurrentScale();
        long l = System.currentTimeMillis();
        this.handler.post(new ZoomAnimation(this, l, f2, f1, paramFloat2,
                paramFloat3));
    }

    public final int getImageHeight() {
        return this.imageHeight;
    }



    public final void restrictToBounds() {
        // Without a bitmap there is no rectangle to measure.
        if(bitmap == null) return;
        Matrix localMatrix = getDrawMatrix();
        RectF localRectF = new RectF(0.0F, 0.0F, this.bitmap.getWidth(), this.bitmap.getHeight());
        // Maps the bitmap's own rectangle through the current matrix to get where it sits on
        // screen.
        localMatrix.mapRect(localRectF);
        float f1 = localRectF.height();
        float f2 = localRectF.width();
        float f3 = 0.0F;
        int i = getHeight();

        float f4;
        // Shorter than the view means centre it: an image 600 high in an 800 view with top at 50
        // moves by 100 - 50 = 50. Taller than the view means close a gap at the top, else at the
        // bottom.
        if (f1 < i) {
            f4 = (i - f1) / 2.0F - localRectF.top;
        } else if (localRectF.top > 0.0F) {
            f4 = -localRectF.top;
        } else if (localRectF.bottom < i) {
            f4 = getHeight() - localRectF.bottom;
        } else {
            f4 = 0.0F;
        }
        String heightLog = "viewHeight=" + i + " height=" + f1;

        int j = getWidth();
        // Same three cases as the vertical axis; f3 stays 0 when the image already covers the
        // width.
        if (f2 < j) {
            f3 = (j - f2) / 2.0F - localRectF.left;
        } else if (localRectF.left > 0.0F) {
            f3 = -localRectF.left;
        } else if (localRectF.right < j) {
            f3 = j - localRectF.right;
        }
        String widthLog = "viewWidth=" + j + " width=" + f2;
        String deltaLog = "deltaX=" + f3 + " deltaY=" + f4;
        // Applies both corrections in one translation.
        translate(f3, f4);
        setImageMatrix(getDrawMatrix());
    }

    protected final float getCurrentScale() {
        // Reads supplementMatrix only, so baseMatrix has no part in the zoom level.
        return readMatrixScale(this.supplementMatrix);
    }




    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Tracks the first Back press so onKeyUp can act on its release; key repeats fall through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            event.startTracking();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        boolean result;
        if ((paramInt == KeyEvent.KEYCODE_BACK)
                && (paramKeyEvent.isTracking())
                && (!paramKeyEvent
                .isCanceled())) {
            // A tracked, uncancelled Back release while zoomed past 1 only resets the zoom and is
            // consumed. Otherwise Back goes to the default handling.
            if (getCurrentScale() > 1.0F) {
                resetZoom();
                return true;
            }
        }
        result = super.onKeyUp(paramInt, paramKeyEvent);
        return result;
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and leaves the current image and matrices as they are.
        if (bitmap != null) {
            float f1;
            float f2;
            float f3;
            float f4;
            // The bitmap and its size must be stored before zoomTo, because restrictToBounds
            // returns early while bitmap is null.
            this.bitmap = bitmap;
            this.imageHeight = this.bitmap.getHeight();
            this.imageWidth = this.bitmap.getWidth();
            this.fitScale = Math.min((float) this.viewWidth / this.imageWidth, (float) this.viewHeight / this.imageHeight);
            // Starts from the fit scale around the middle of the given view size.
            zoomTo(this.fitScale, this.viewWidth / 2.0F, this.viewHeight / 2.0F);

            f1 = this.imageWidth * getCurrentScale();
            f2 = this.imageHeight * getCurrentScale();

            // Offsets by half the leftover space, as centerImage does: a scaled height of 600 in
            // an 800 view moves down by 100.
            f3 = this.viewWidth - f1;
            f4 = this.viewHeight - f2;
            if (f3 > 0.0F) {
                f3 /= 2.0F;
            } else {
                f3 = 0.0F;
            }
            if (f4 > 0.0F) {
                f4 /= 2.0F;
            } else {
                f4 = 0.0F;
            }
            translate(f3, f4);
            setImageMatrix(getDrawMatrix());

            // The bitmap is handed to ImageView only after the matrix is set up.
            super.setImageBitmap(bitmap);
        }
    }

}
