package com.qihoo360.groupshare.sharenearby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.qihoo.yunpan.R;

/**
 * A picked contact drawn as a rounded chip with a small "x" at its right end; ContactNameEditor
 * asks where the last drawing put it, to tell a tap on the chip from a tap on the "x".
 */
public class ContactChipSpan extends ReplacementSpan {
    private final String text;
    private final int chipColor;
    private final float padding;
    private final RectF bounds = new RectF();
    private float deleteWidth;

    public ContactChipSpan(Context context, String text) {
        this.text = text;
        chipColor = context.getResources().getColor(R.color.qihoo_fc_chip_bg);
        padding = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        deleteWidth = paint.measureText(" x");
        return (int) (paint.measureText(text) + deleteWidth + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        float width = paint.measureText(text) + deleteWidth + 2 * padding;
        bounds.set(x, top, x + width, bottom);
        int color = paint.getColor();
        paint.setColor(chipColor);
        canvas.drawRoundRect(bounds, padding, padding, paint);
        paint.setColor(color);
        canvas.drawText(text + " x", x + padding, y, paint);
    }

    public RectF getBounds() {
        return bounds;
    }

    public boolean isInDeleteArea(float x, float y) {
        return bounds.contains(x, y) && x >= bounds.right - deleteWidth - padding;
    }
}
