/*
 * Draws a round image, masked by CircleImageView, and then strokes an oval border over it with a
 * separate white paint whose color and width can be changed.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.qihoo.yunpan.phone.widget.CircleImageView;

/**
 * 带有框框的圆形图片
 */
public class FrameCircleImageView extends CircleImageView {

    private Paint paint = new Paint();
    /**
     * Used only to inset the border oval; the paint's own stroke width is changed only through
     * setStrokeWidth.
     */
    private float strokeWidth = 3;

    public FrameCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public FrameCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameCircleImageView(Context context) {
        this(context, null);
    }


    public void initPaint() {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeWidth(int w){
        if( null == paint ) {
            return;
        }
        strokeWidth = w;
        paint.setStrokeWidth(strokeWidth);
    }


    public void setStokeColor(int color) {
        if( null == paint ) {
            return;
        }
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the masked image first, so the border lands on top of it.
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        // Insetting by half the stroke keeps the whole stroke, which is centered on the oval's
        // edge, inside the view; for example, width 3 on a 100px view gives a rect from 1.5 to
        // 98.5.
        RectF ovalRect = new RectF(strokeWidth/2,strokeWidth/2,width-strokeWidth/2,height-strokeWidth/2);
        canvas.drawOval(ovalRect, paint);
    }
}
