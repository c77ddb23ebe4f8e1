package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.yunpan.Styleable;

/**
 * One tab of the main screen's tab bar (attributes text, text_color, text_size...). It can show an
 * arrow after its text, a status badge (the "new" point) and a number badge on its top right
 * corner.
 */
public class TextMainTab extends TextView {
    private Drawable statusDrawable;
    private Drawable numDrawable;

    public TextMainTab(Context context) {
        this(context, null);
    }

    public TextMainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TextMainTab);
            CharSequence text = a.getText(Styleable.TextMainTab_text);
            if (text != null) {
                setText(text);
            }
            if (a.hasValue(Styleable.TextMainTab_text_color)) {
                setTextColor(a.getColor(Styleable.TextMainTab_text_color, getCurrentTextColor()));
            }
            if (a.hasValue(Styleable.TextMainTab_text_size)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(Styleable.TextMainTab_text_size, getTextSize()));
            }
            a.recycle();
        }
    }

    public void setArrowDrawable(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resId), null);
    }

    public void clearArrow() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /** Shows the badge drawable resId; 0 removes it. */
    public void setStatus(int resId) {
        statusDrawable = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    public void setNumDrawableRes(int resId) {
        numDrawable = resId <= 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    /** Removes the number badge; true when one was shown. */
    public boolean clearNumDrawable() {
        boolean shown = numDrawable != null;
        numDrawable = null;
        invalidate();
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable badge = numDrawable != null ? numDrawable : statusDrawable;
        if (badge != null) {
            int w = badge.getIntrinsicWidth();
            int h = badge.getIntrinsicHeight();
            badge.setBounds(getWidth() - w, 0, getWidth(), h);
            badge.draw(canvas);
        }
    }
}
