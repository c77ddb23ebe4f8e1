/*
 * Draws a centred label with one compound icon on the side chosen by direct. The text colour
 * follows the pressed, selected, disabled and normal states through one ColorStateList. The
 * constructor reads the four colours, then updateColors builds the list from them. setStatus draws
 * an optional badge over the top right corner after the text is drawn.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.yunpan.Styleable;

/**
 * A text with an icon beside it (attributes txt, txt_color, txt_pressed_color, drawable, direct,
 * drawable_padding...). direct places the icon: 0 left, 1 top, 2 right, 3 bottom. setStatus puts
 * a small badge, such as the "new" point, on the top right corner.
 */
public class TextWithDrawable extends TextView {
    /**
     * Writing these fields directly changes nothing shown until updateColors runs again, which
     * only the constructor and setTextPressedColor do.
     */
    public int normalColor;
    public int pressedColor;
    public int selectedColor;
    public int unenabledColor;
    private int direct;
    private Drawable statusDrawable;

    public TextWithDrawable(Context context) {
        this(context, null);
    }

    public TextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Every state colour starts as the current text colour, so a view built without attributes
        // keeps one colour in all states.
        normalColor = getCurrentTextColor();
        pressedColor = normalColor;
        selectedColor = normalColor;
        unenabledColor = normalColor;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TextWithDrawable);
            CharSequence text = a.getText(Styleable.TextWithDrawable_txt);
            if (text != null) {
                setText(text);
            }
            normalColor = a.getColor(Styleable.TextWithDrawable_txt_color, normalColor);
            // An unset state colour falls back to txt_color, e.g. only txt_color red gives red
            // when pressed, selected and disabled too.
            pressedColor = a.getColor(Styleable.TextWithDrawable_txt_pressed_color, normalColor);
            selectedColor = a.getColor(Styleable.TextWithDrawable_txt_selected_color, normalColor);
            unenabledColor = a.getColor(Styleable.TextWithDrawable_txt_unenabled_color, normalColor);
            if (a.hasValue(Styleable.TextWithDrawable_txt_size)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(Styleable.TextWithDrawable_txt_size, getTextSize()));
            }
            // Must be read before setDrawable below, which places the icon by direct.
            direct = a.getInt(Styleable.TextWithDrawable_direct, 0);
            setCompoundDrawablePadding(a.getDimensionPixelSize(Styleable.TextWithDrawable_drawable_padding, 0));
            setDrawable(a.getDrawable(Styleable.TextWithDrawable_drawable));
            a.recycle();
        }
        updateColors();
    }

    public void setDrawable(int resId) {
        setDrawable(resId == 0 ? null : getResources().getDrawable(resId));
    }

    public void setDrawable(Drawable drawable) {
        Drawable[] d = new Drawable[4];
        // A direct outside 0..3, e.g. 5, puts the icon on the left.
        d[direct >= 0 && direct < 4 ? direct : 0] = drawable;
        // The other three slots are null, so an icon set earlier on another side is removed.
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
    }

    public void setDrawablePadding(int padding) {
        setCompoundDrawablePadding(padding);
    }

    public void setTextPressedColor(int color) {
        pressedColor = color;
        updateColors();
    }

    /** Shows the badge drawable resId on the top right corner; 0 removes it. */
    public void setStatus(int resId) {
        statusDrawable = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    private void updateColors() {
        // The first matching state set wins, so pressed beats selected, and the empty set, which
        // matches anything, must stay last as the normal colour.
        setTextColor(new ColorStateList(new int[][]{
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {-android.R.attr.state_enabled},
                {}},
                new int[]{pressedColor, selectedColor, unenabledColor, normalColor}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The badge is drawn after the text, so it sits on top of it.
        super.onDraw(canvas);
        if (statusDrawable != null) {
            int w = statusDrawable.getIntrinsicWidth();
            int h = statusDrawable.getIntrinsicHeight();
            // Drawn at its intrinsic size, flush with the top and right edges; no padding is added
            // to make room for it.
            statusDrawable.setBounds(getWidth() - w, 0, getWidth(), h);
            statusDrawable.draw(canvas);
        }
    }
}
