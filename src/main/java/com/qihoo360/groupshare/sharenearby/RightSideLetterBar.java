/*
 * A vertical index bar that draws "#" followed by A to Z in equal-height rows and reports touches
 * as letters. onLayout splits the measured height into one row per entry, and onDraw centres each
 * letter in its row. Touch events are turned into a letter by letterAt and passed to a
 * LetterBarListener. The listener is the hosting Context if that Context implements the interface,
 * or whatever was set through setRightSideLetterBarListener.
 */
package com.qihoo360.groupshare.sharenearby;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.groupshare.sharenearby.LetterBarListener;

public class RightSideLetterBar extends View {
	/**
	 * There are 27 entries, with "#" at index 0, so the row index and the letter position line up.
	 */
	private static final String[] letters = { "#", "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint = new Paint();
	
	private boolean pressed = false;
	
	private LetterBarListener listener = null;
	
	private int itemHeight;
	
	public RightSideLetterBar(Context context) {
		super(context);
		initPaint(context);
	}
	
	public RightSideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}
	
	private void initPaint(Context context) {
		paint.setColor(context.getResources().getColor(R.color.qihoo_fc_qihoo_text_blue));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		// A later call to setRightSideLetterBarListener replaces this default listener.
		if (context instanceof LetterBarListener)
			listener = (LetterBarListener)context;
	}
	
	public void setRightSideLetterBarListener(LetterBarListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Example: a height of 540 gives itemHeight 20 and a text size of 14. The integer division
		// drops any leftover pixels at the bottom.
		itemHeight = getMeasuredHeight() / letters.length;
		paint.setTextSize((int)(itemHeight * 0.7));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w = getWidth();
		if (pressed) {
			// A faint translucent tint shows while the bar is pressed; otherwise the fill is fully
			// transparent.
			canvas.drawColor(0x11000000);
		} else {
			canvas.drawColor(0x00000000);
		}
		for (int i = 0; i < letters.length; ++i) {
			// x should be center for each letter
			int x = (int)( w - paint.measureText(letters[i])) >> 1;
			// y should be sum of all previous items' height and its own text's height
			int y = itemHeight * (i + 1);
			canvas.drawText(letters[i], x, y, paint);
		}
	}
	
	private String letterAt(MotionEvent event) {
		// Get letter location by event's y coordinate
		float y = event.getY();
		
		// Example: height 540 and y = 100 give 100 * 27 / 540 = 5, which is "E". A touch dragged
		// above or below the bar is clamped to "#" or "Z".
		int index = (int)(y * letters.length / getMeasuredHeight());
		if (index >= 0 && index < letters.length)
			return letters[index];
		else if (index < 0) 
			// if exceeds top border, return first letter
			return letters[0];
		else 
			// if exceeds bottom border, return last letter
			return letters[letters.length - 1];
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (null != listener) {
				listener.onLetterPressed(letterAt(event));
			}
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (null != listener) {
				listener.onLetterReleased();
			}
			pressed = false;
			invalidate();
		break;
		case MotionEvent.ACTION_MOVE:
			if (null != listener) {
				listener.onLetterMoved(letterAt(event));
			}
			pressed = true;
			invalidate();
			break;
		}
		// Returning true for every action keeps the view receiving the rest of the gesture,
		// including MOVE and UP after DOWN.
		return true;
	}
	
}
