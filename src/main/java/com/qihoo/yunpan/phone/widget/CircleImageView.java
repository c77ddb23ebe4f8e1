/*
 * Supplies MaskImageView with a round mask: an opaque oval filling the view's bounds. With DST_IN,
 * only the image pixels inside the oval remain, and the corners become transparent.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形的bitmap
 */
public class CircleImageView extends MaskImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // Sized to the view so MaskImageView's size check keeps reusing it; a zero width or height
        // makes createBitmap throw, which MaskImageView's onDraw catches.
        Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only alpha matters under DST_IN, so black works as fully opaque.
        paint.setColor(Color.BLACK);


        float width = getWidth();
        float height = getHeight();

        RectF ovalRect = new RectF(0, 0, width, height);
        maskCanvas.drawOval(ovalRect, paint);
        return maskBitmap;
    }
}
