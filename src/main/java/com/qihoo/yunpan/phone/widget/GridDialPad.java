/*
 * A 4-by-3 key grid that sizes its keys from the screen width and places them at the bottom of its
 * own bounds. onFinishInflate takes the first twelve children as keys and computes the key, cell
 * and total sizes once. onMeasure requests those totals, and onLayout places the keys row by row.
 * The inflated layout has to supply at least twelve children.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;

/**
 * 数字键盘
 * 
 */
public class GridDialPad extends ViewGroup {

	/**
	 * 键盘行数
	 */
	private static final int ROWS = 4;

	/**
	 * 键盘列数
	 */
	private static final int COLUMNS = 3;

	/**
	 * 键盘键数量
	 */
	private static final int KEY_COUNT = 12;

	private int keyWidth;
	private int keyHeight;
	private int paddingStart;
	private int paddingEnd;
	private int paddingTop;
	private int paddingBottom;
	private int cellWidth;
	private int cellHeight;
	private int totalWidth;
	private int totalHeight;

	private View[] keys = new View[KEY_COUNT];

	public GridDialPad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridDialPad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridDialPad(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View[] keys = this.keys;
		for (int i = 0; i < KEY_COUNT; i++) {
			// getChildAt returns null past the child count, so the measure call fails when fewer
			// than twelve children exist. The measure(0, 0) call uses unspecified specs.
			keys[i] = getChildAt(i);
			keys[i].measure(0, 0);
		}

		int keyPadding = (int) getResources().getDimension(R.dimen.keyboard_btn_padding);
		paddingStart = getPaddingLeft();
		paddingEnd = getPaddingRight();
		// The screen width, less six paddings, is split into three keys. A 720 px screen with a
		// padding of 10 gives (720 - 60) / 3 = 220.
		keyWidth = (AppConfig.screenWidth - 6 * keyPadding) / 3;

		// Key heights are raw pixel counts chosen by screen-width band: up to 320 gives 45, 321 to
		// 480 gives 70, 481 to 1079 gives 120, and 1080 and above gives 170.
		if (AppConfig.screenWidth <= 320)
			keyHeight = 45;
		else if (AppConfig.screenWidth > 320 && AppConfig.screenWidth <= 480)
			keyHeight = 70;
		else if (AppConfig.screenWidth > 480 && AppConfig.screenWidth < 1080)
			keyHeight = 120;
		else
			keyHeight = 170;

		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();

		// A cell adds this view's own left/right and top/bottom padding to the key. With a 220 px
		// key and 5 px padding on each side, the cell is 230 wide and the total width is 690.
		cellWidth = keyWidth + paddingStart + paddingEnd;
		cellHeight = keyHeight + paddingTop + paddingBottom;

		totalWidth = COLUMNS * cellWidth;
		totalHeight = ROWS * cellHeight;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View[] keys = this.keys;

		// The first row starts so that the grid's bottom lines up with this view's bottom. A
		// height of 600 with a total of 520 puts row 0 at y = 80 + paddingTop. A shorter view
		// gives a negative y and clips the top rows.
		int y = b - t - this.totalHeight + paddingTop;
		int x;
		int i = 0;
		for (int row = 0; row < ROWS; row++) {
			x = paddingStart;
			for (int col = 0; col < COLUMNS; col++) {
				// Keys fill row by row, so key index = row * 3 + col.
				keys[i].layout(x, y, x + keyWidth, y + keyHeight);
				x = x + cellWidth;
				i++;
			}
			y = y + cellHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// resolveSize keeps the requested totals within the parent's EXACTLY or AT_MOST limits.
		int measuredWidth = resolveSize(totalWidth, widthMeasureSpec);
		int measuredHeight = resolveSize(totalHeight, heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
