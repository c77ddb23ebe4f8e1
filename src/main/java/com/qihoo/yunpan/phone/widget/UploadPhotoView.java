/*
 * Photo cell that paints upload overlays over the PhotoView drawing: a video icon and mask, a
 * check image, an already-uploaded caption and a pressed tint. Later draws cover earlier ones, so
 * the pressed tint, painted last, lies over all the others.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.qihoo.yunpan.R;

public class UploadPhotoView extends PhotoView {
    public UploadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadPhotoView(Context context) {
        this(context, null);
    }

    private TextPaint textPaint2=new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawOverlay(Canvas canvas) {

        // Centers the icon vertically in the bottom videoHoverHeight band. Height 200, band 40 and
        // icon 20 give iconY = 200 - 30 = 170, so the icon spans 170 to 190.
        iconY = getHeight() - (videoHoverHeight + videoIcon.getHeight()) / 2;
        // 4: video item
        if (mediaType == 4) {
            canvas.drawBitmap(videoIcon, backupedIconMargin, iconY, null);
            canvas.drawRect(bounds, maskPaint);
        }
        // 2: check box shown
        if (selectState == 2 && checked) {
            selectedIcon.setBounds(0, 0, getWidth(), getHeight());
            selectedIcon.draw(canvas);
        }
        if(backuped) {
            // Text size is 16 raw pixels, not scaled by density. The baseline sits one text height
            // from the top, at the icon margin.
            textPaint2.setTextSize(16f);
            textPaint2.setColor(getResources().getColor(R.color.white));
            String already=getResources().getString(R.string.upload_already);
            Paint.FontMetrics fm=textPaint2.getFontMetrics();
            int textHeight=(int)Math.ceil(fm.descent - fm.ascent);
            canvas.drawText(already, backupedIconMargin, textHeight, textPaint2); // 设置绘制文字的坐标
        }
        if(!notPressed) {
            // Alpha 0x3f over black dims the whole cell by about a quarter.
            canvas.drawColor(0x3f000000);
        }
    }
}
