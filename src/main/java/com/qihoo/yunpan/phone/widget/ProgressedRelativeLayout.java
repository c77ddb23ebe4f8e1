/*
 * A RelativeLayout that paints a progress bar behind its children, filling progress times its
 * width with a horizontal gradient between two color resources. setProgress repaints only when the
 * value changes.
 */
package com.qihoo.yunpan.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.R;

public class ProgressedRelativeLayout extends RelativeLayout {
    private final Paint paint;
    private float progress;

    public ProgressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint = new Paint();
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient ends where the bar ends, so it is rebuilt on every draw and always runs
        // from start to end color across the filled part, however wide; the lint warning about
        // allocating during draw is suppressed for this.
        LinearGradient lg = new LinearGradient(0f, 0f, (int) (getWidth() * progress),
                        0f, new int[] { getResources()
                                        .getColor(R.color.trans_progress_start),
                                        getResources().getColor(R.color.trans_progress_end) }, null,
                                        Shader.TileMode.CLAMP);
        // Once a shader is set, the paint takes its colors from the gradient, and only the alpha
        // of the color from setProgressColor still applies.
        paint.setShader(lg);
        canvas.drawRect(0f, 0f, (int) (getWidth() * progress),
                        getHeight(), paint);
    }

}
