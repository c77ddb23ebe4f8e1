/*
 * Draws progress as an arc stroke on a ring. The arc starts at startAngle and sweeps sweepAngle
 * degrees. The ring's square bounds are built lazily from the view width and cached in arcBounds.
 * Size and stroke changes clear that cache.
 */
package com.qihoo360.groupshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环状进度条
 */
public class CircleProgressBar extends View {

    private Paint paint;

    private RectF arcBounds;

    private float strokeWidth = 4;
    private float sweepAngle;
    private float startAngle = 90;

    private int size;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xff00ff00); //初始颜色
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The width is re-read only while size is under 5, such as before the first layout, and
        // nothing is drawn until it exceeds 4.
        if (size < 5)
            size = this.getWidth();
        if (size > 4) {
            if (arcBounds == null) {
                // The bounds are inset by half the stroke so the stroke stays inside the view;
                // with stroke 4 and width 100 they span 2 to 98.
                float currLineWidth = this.strokeWidth * 0.5f;
                arcBounds = new RectF(currLineWidth, currLineWidth, size - currLineWidth, size - currLineWidth);
            }
            drawProgressArc(canvas, arcBounds);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = w;
        // Clearing the cached bounds makes the next onDraw rebuild them for the new width.
        arcBounds = null;
    }

    private void drawProgressArc(Canvas canvas, RectF bounds) {
        canvas.drawArc(bounds, this.startAngle, this.sweepAngle, false, this.paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStroke(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        // Clearing the cached bounds makes the next onDraw rebuild the inset for the new stroke
        // width.
        arcBounds = null;
    }

    /**
     * 设置开始位置的角度，默认90度
     */
    public void setStart(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * 设置进度，100为整圈
     */
    public void setProgress(int i) {
        // Each progress unit is 3.6 degrees, so 25 sweeps 90 degrees and 100 sweeps a full 360.
        this.sweepAngle = (float) i * 3.6f;
        invalidate();
    }

}
