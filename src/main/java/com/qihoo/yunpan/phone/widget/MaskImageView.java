/*
 * Draws the image drawable into an offscreen layer, then crops it with a mask bitmap from the
 * subclass using DST_IN, so only pixels under the mask's opaque areas survive. Subclasses
 * implement createMask; onDraw caches the result and asks for a new one when the old one no longer
 * fits. Any exception while drawing, such as one caused by a recycled bitmap, is caught, so that
 * frame skips the image instead of crashing.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 回收bitmap不crash
 */
public abstract class MaskImageView extends ImageView {
    private static final Xfermode MASK_XFERMODE;

    static {
        // DST_IN keeps the destination, the drawn image, scaled by the alpha of the source, the
        // mask.
        MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private Bitmap maskBitmap;
    private Paint maskPaint;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        try {
            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setXfermode(MASK_XFERMODE);
            }

            // A separate layer makes DST_IN act only on the image drawn here, not on what is
            // already underneath on the canvas.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // The drawable is stretched to the whole view, since ImageView's own onDraw, and with
            // it the scale type, is bypassed.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            // The mask is cached between draws and rebuilt only when missing, recycled or sized
            // differently from the view.
            if (maskBitmap == null || maskBitmap.isRecycled()
                    || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
                maskBitmap = createMask();
            }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            // Composites the masked layer back onto the view's canvas.
            canvas.restoreToCount(saveCount);
        } catch (Exception e) {
            // Failures are only printed to standard output, and the view shows no image for that
            // frame.
            StringBuilder localStringBuilder = new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = ");
            System.out.println("localStringBuilder==" + localStringBuilder);
        }
    }

    public abstract Bitmap createMask();
}
