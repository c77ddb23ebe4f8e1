// Stand-in for the PhotoView library (uk.co.senab.photoview, obfuscated names), written from its callers (the gallery pages).
// Attached to an ImageView: fits the picture to the view (matrix), a double tap zooms 2x at the point or back,
// a drag moves the zoomed picture, a single tap goes to the photo or view tap listener. detach() detaches.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Unlike PhotoView, which zooms by pinching and steps a double tap through its medium and maximum
 * scales, this stub has no scale gesture detector and no scale steps, so the 2x toggle is its only
 * zoom.
 */
public class PhotoViewAttacher implements Refittable, View.OnTouchListener, View.OnLayoutChangeListener {
    private ImageView view;
    private final GestureDetector detector;
    private final Matrix base = new Matrix(), zoom = new Matrix(), shown = new Matrix();
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        detector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            public boolean onDoubleTap(MotionEvent e) {
                if (zoom.isIdentity()) zoom.setScale(2f, 2f, e.getX(), e.getY());
                else zoom.reset();
                apply();
                return true;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom.isIdentity()) return false;
                // PhotoView keeps the zoomed picture inside the view's edges and lets a fast drag
                // fling on; this stub does neither, so the picture can be dragged fully out of
                // sight and stops when the finger lifts.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        refit();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void refit() {
        if (view == null) return;
        Drawable drawable = view.getDrawable();
        base.reset();
        zoom.reset();
        int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int hgt = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (drawable != null && w > 0 && hgt > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, w, hgt), Matrix.ScaleToFit.CENTER);
        }
        view.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    public void detach() {
        if (view == null) return;
        view.setOnTouchListener(null);
        view.removeOnLayoutChangeListener(this);
        view = null;
        photoTapListener = null;
        viewTapListener = null;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return view != null && detector.onTouchEvent(event);
    }

    public void onLayoutChange(View v, int l, int t, int r, int btm, int ol, int ot, int or, int ob) {
        if (r - l != or - ol || btm - t != ob - ot) refit();
    }

    private void apply() {
        shown.set(base);
        shown.postConcat(zoom);
        view.setImageMatrix(shown);
    }

    private void tap(float x, float y) {
        Drawable drawable = view.getDrawable();
        if (drawable != null && photoTapListener != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            shown.mapRect(rect);
            rect.offset(view.getPaddingLeft(), view.getPaddingTop());
            if (rect.contains(x, y)) {
                photoTapListener.onPhotoTap(view, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return;
            }
        }
        if (viewTapListener != null) viewTapListener.onViewTap(view, x, y);
    }
}
