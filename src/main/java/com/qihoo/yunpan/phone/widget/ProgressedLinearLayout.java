/*
 * A LinearLayout that, as a ProgressTarget, paints a solid bar behind its children from the left
 * edge, progress times its measured width wide. Progress is not clamped: 0.25 on a 400px layout
 * fills 100px, and values above 1 extend past the right edge.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;

public class ProgressedLinearLayout extends LinearLayout implements ProgressTarget {

    private final Paint paint = new Paint();
    private float progress;

    public ProgressedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(context.getResources().getColor(R.color.file_grid_progress_color));
        // A layout skips onDraw unless told it draws, and the bar is drawn there.
        setWillNotDraw(false);
    }

    @Override
    public void setProgress(float progress) {
        // Redraws only when the value actually changes.
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0f, 0f, (int) (getMeasuredWidth() * progress),
                        getMeasuredHeight(), paint);
    }
}
