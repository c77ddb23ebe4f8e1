/*
 * Draws a download-state overlay on top of whatever PhotoView draws. setStatus stores a numeric
 * code and calls invalidate; drawOverlay then picks an icon, an optional dimming fill and a label
 * for that code. The icons and the text paint are static, so the first instance to be constructed
 * decodes them and every later instance shares them. Codes that match no branch, including the
 * starting value -1, add nothing to the picture.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.qihoo.yunpan.R;

/**
 * 带有下载状态显示的图片控件
 * 
 */
public class AlbumPhotoView extends PhotoView {

	/**
	 * A partly transparent black fill that darkens the whole photo for the waiting, downloading
	 * and paused states.
	 */
	private static final int overlayColor = 0x6f000000;

	private static TextPaint textPaint;

	private static Bitmap downloadingBitmap;

	private static Bitmap waitingBitmap;

	private static Bitmap downloadedBitmap;

	private static Bitmap failedBitmap;

	/**
	 * The label's left edge sits one margin past the icon, which itself starts one margin in. With
	 * a margin of 10 and an icon 40 wide, textX = 10 + 10 + 40 = 60.
	 */
	private static int textX;

	/**
	 * -1 matches no branch in drawOverlay, so no overlay is drawn until setStatus is called.
	 */
	private int status = -1;

	public AlbumPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadSharedResources();
	}

	public AlbumPhotoView(Context context) {
		super(context);
		loadSharedResources();
	}

	// Both constructors load the shared bitmaps and paint, and drawOverlay depends on them
	// being loaded.
	private void loadSharedResources() {
		// All the statics are assigned together in this block, so checking one of them is enough
		// to decode the resources only once per process.
		if (downloadingBitmap == null) {
			downloadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_downloading);
			waitingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_download_waiting);
			downloadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_downloaded);
			failedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_download_fail);
			textPaint = new TextPaint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ca_download_text_size));
			textX = backupedIconMargin + backupedIconMargin + downloadingBitmap.getWidth();
		}
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		super.drawOverlay(canvas);
		// The downloaded (10000) and failed (4444) states draw only their icon and skip the
		// dimming fill, so the photo stays fully visible.
		if (status == 0) {
			// 等待下载
			canvas.drawColor(overlayColor);
			canvas.drawBitmap(waitingBitmap, backupedIconMargin, backupedIconMargin, null);
			// The text baseline is at three margins down. With a margin of 10 the baseline is at y
			// = 30, below the icon drawn at y = 10.
			canvas.drawText("等待下载", textX, backupedIconMargin * 3, textPaint);
		} else if (status == 1) {
			// 正在下载
			canvas.drawColor(overlayColor);
			canvas.drawBitmap(downloadingBitmap, backupedIconMargin, backupedIconMargin, null);
			canvas.drawText("正在下载", textX, backupedIconMargin * 3, textPaint);
		} else if (status == 10000) {
			// 已下载
			canvas.drawBitmap(downloadedBitmap, backupedIconMargin, backupedIconMargin, null);
		} else if (status == 4444) {
			// 下载失败
			canvas.drawBitmap(failedBitmap, backupedIconMargin, backupedIconMargin, null);
		} else if (status == 1010 || status == 1020) {
			// 暂停中
			canvas.drawColor(overlayColor);
			// The paused state reuses the waiting icon and differs only in its label.
			canvas.drawBitmap(waitingBitmap, backupedIconMargin, backupedIconMargin, null);
			canvas.drawText("暂停中", textX, backupedIconMargin * 3, textPaint);
		}
	}

	/**
	 * 设置图片下载状态。
	 * 
	 * @param status
	 *            状态码
	 */
	public void setStatus(int status) {
		this.status = status;
		// Redraws so that drawOverlay runs with the new code.
		invalidate();
	}

}
