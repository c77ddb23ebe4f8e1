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
 * arrow after its text, a status badge (the "new" point) and a number badge: a dot on its top
 * right corner, in room kept for it right of the label.
 */
public class TextMainTab extends TextView {
    private Drawable statusDrawable;
    private Drawable numDrawable;
    private int badgeRoom;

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
        keepRoomForBadge();
    }

    public void setNumDrawableRes(int resId) {
        numDrawable = resId <= 0 ? null : getResources().getDrawable(resId);
        keepRoomForBadge();
    }

    /** Removes the number badge; true when one was shown. */
    public boolean clearNumDrawable() {
        boolean shown = numDrawable != null;
        numDrawable = null;
        keepRoomForBadge();
        return shown;
    }

    /** The badge's side: half the label's text size. */
    private int badgeSize() {
        return (int) (getTextSize() / 2);
    }

    private void keepRoomForBadge() {
        boolean badge = numDrawable != null || statusDrawable != null;
        int room = badge ? badgeSize() : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() - badgeRoom + room, getPaddingBottom());
        badgeRoom = room;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable badge = numDrawable != null ? numDrawable : statusDrawable;
        if (badge != null) {
            int size = badgeSize();
            badge.setBounds(getWidth() - size, 0, getWidth(), size);
            badge.draw(canvas);
        }
    }
}
