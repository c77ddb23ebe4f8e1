/*
 * An ImageView for a media thumbnail that paints overlays after the image. When mediaType is 4 it
 * adds a darkened bottom strip with an icon. While selectState is STATE_SELECTED it adds a
 * full-size selected or unselected drawable, and while a finger is down outside selection mode it
 * adds a dark wash. The icons and paints are static and created by the first instance, so every
 * PhotoView shares them. onLayout recomputes the strip rectangle, onTouchEvent tracks the pressed
 * flag, and the setters change state and invalidate so onDraw repaints.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;

public class PhotoView extends ImageView {

    protected static Bitmap videoIcon;
    protected static Bitmap backupedIcon;
    protected static Drawable selectedIcon;
    protected static Drawable unselectedIcon;
    protected static TextPaint textPaint;
    protected static Paint maskPaint;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_SELECTED = 2;
    protected int iconY;
    protected int selectState = STATE_NORMAL;
    protected boolean checked = false;
    protected boolean notPressed = true;
    protected boolean touchShadowEnabled = true;
    protected int videoHoverHeight = 40;
    protected boolean backuped = false;
    public int mediaType = 1;
    protected Rect bounds;
    protected int backupedIconMargin;

    /**
     * The AttributeSet constructor sets up bounds and the shared drawables that onLayout and
     * drawOverlay use; this constructor delegates to it.
     */
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        // Pixel sizes read from dimensions replace the field defaults before any layout.
        videoHoverHeight = resources.getDimensionPixelSize(R.dimen.video_hover_height);
        backupedIconMargin = resources.getDimensionPixelSize(R.dimen.backuped_icon_margin);

        // unselectedIcon is assigned in the same block as every other shared resource, so one null
        // check decides whether all of them still need creating.
        if (unselectedIcon == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xffffffff);
            // Text size is scaled by screen density, so 13 becomes 26 pixels at density 2.
            textPaint.setTextSize(13 * AppConfig.screenDensity);
            unselectedIcon = getResources().getDrawable(R.drawable.album_un_select);

            selectedIcon = getResources().getDrawable(R.drawable.photo_select);
            videoIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_video);
            backupedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.backuped_icon);

            maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(0x3f000000);
        }
        bounds = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        bounds.left = 0;
        // bounds covers the bottom videoHoverHeight pixels across the full width; a 200px view
        // with a 40px strip gives rows 160 to 200.
        bounds.top = getHeight() - videoHoverHeight;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas);
    }

    protected void drawOverlay(Canvas canvas) {
        // Centres the icon vertically in the strip: height 200, strip 40 and a 24px icon give
        // iconY 168, so the icon spans 168 to 192 inside 160 to 200. Its x position is
        // backupedIconMargin.
        iconY = getHeight() - (videoHoverHeight + videoIcon.getHeight()) / 2;
        // 视频类型时绘制底部遮罩和视频图标
        if (mediaType == 4) {
            canvas.drawRect(bounds, maskPaint);

            canvas.drawBitmap(videoIcon, backupedIconMargin, iconY, null);
        }

        if (selectState == STATE_SELECTED) {
            if (checked) {
                // The drawables are shared by all instances, so their bounds are set again before
                // every draw to match this view's size.
                selectedIcon.setBounds(0, 0, getWidth(), getHeight());
                selectedIcon.draw(canvas);
            } else {
                unselectedIcon.setBounds(0, 0, getWidth(), getHeight());
                unselectedIcon.draw(canvas);
            }
        }

        // The pressed wash is left out in selection mode so the select drawable shows undimmed.
        if (!notPressed && selectState != STATE_SELECTED) {
            canvas.drawColor(0x3f000000);
        }
    }

    public void setState(int state, boolean checked, int type) {
        this.selectState = state;
        this.checked = checked;
        this.mediaType = type;
        invalidate();
    }

    public void setCheck(boolean checked) {
        this.checked = checked;

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // With the shadow disabled, pressed state is not tracked and the event goes straight to
        // ImageView.
        if (!touchShadowEnabled) {
            result = super.onTouchEvent(event);
        } else {
            // A null event is reported as unhandled without reaching ImageView.
            if (event != null) {
                int action = event.getAction();

                if (MotionEvent.ACTION_UP == action
                                || MotionEvent.ACTION_CANCEL == action) {
                    notPressed = true;

                    invalidate();
                } else if (MotionEvent.ACTION_DOWN == action) {
                    notPressed = false;

                    invalidate();
                }

                // ImageView still gets the event, so its click handling keeps working.
                result = super.onTouchEvent(event);
            }
        }
        return result;
    }

    public void setTouchShadow(boolean enabled) {
        touchShadowEnabled = enabled;
    }

    public void setBackup(boolean backup) {
        this.backuped = backup;
        invalidate();
    }
}
