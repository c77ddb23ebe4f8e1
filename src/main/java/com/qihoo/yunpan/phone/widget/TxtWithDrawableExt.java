/*
 * Text view that, after the parent has drawn, paints a marker icon centred on the bottom edge
 * while the view is selected. The icon is loaded once in the constructor and gets new bounds on
 * every selected draw, so size changes are picked up.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.qihoo.yunpan.R;

/**
 * 带选择态标记的<b>TextView</b>，当未选中时显示与<b>TextWithDrawable</b>一致，
 * 当选中时会在底部居中显示<b>tab_icon_current</b>图标
 */
public class TxtWithDrawableExt extends TextWithDrawable {

    private Drawable selectedIcon;

    public TxtWithDrawableExt(Context context) {
        // Passes null attrs so both constructors load the icon.
        this(context, null);
    }

    public TxtWithDrawableExt(Context context, AttributeSet attrs) {
        super(context, attrs);

        selectedIcon = getResources().getDrawable(R.drawable.tab_icon_current);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isSelected() && selectedIcon != null){
            int w = getWidth();
            int h = getHeight();
            int iconW = selectedIcon.getIntrinsicWidth();
            int iconH = selectedIcon.getIntrinsicHeight();
            // Worked example: w=100, h=60 and a 20x6 icon give left 40, right 60, top 54, bottom
            // 60, so the icon is drawn at its own size flush with the bottom. An icon wider than
            // the view gives a negative left and spills evenly past both sides.
            int l = (w - iconW) / 2;
            int r = l + iconW;
            int t = h - iconH;
            int b = t + iconH;
            selectedIcon.setBounds(l, t, r, b);
            selectedIcon.draw(canvas);
        }
    }
}
