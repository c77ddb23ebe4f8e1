/*
 * Draws a string wrapped over as many lines as it needs, with an optional prefix drawn first in
 * its own color. onMeasure splits the text against the screen width less two margin dimensions,
 * stores the result in lines and adds height for each extra line. onDraw only reads that stored
 * array, so new text shows after the measure pass that setText requests. The padding used for
 * drawing is cached once in onFinishInflate. Measuring casts the context to YunActivity to read
 * screenWidth, so the view must be hosted by such an activity.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Arrays;
import java.util.regex.Pattern;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;

public class MyView extends View {
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	private int ascent;
	/**
	 * One Paint serves measuring, wrapping and drawing, so its text size decides both the line
	 * breaks and the height.
	 */
	private Paint paint = new Paint();

	public MyView(Context context) {
		this(context, null);
	}

	public MyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textColor = getResources().getColor(R.color.COLOUR_120_160_200);
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.STROKE);
		// textSize is already 15 here, since field initializers run right after super(), so the
		// paint starts at 15 dp converted to px.
		paint.setTextSize(dpToPx(textSize));
	}

	/**
	 * dp转换成px
	 */
	private float dpToPx(float dp) {
		// For dp, applyDimension multiplies by the display density, so 15 dp at density 2.0 gives
		// 30 px. System resources are used when there is no context.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				(getContext() == null ? Resources.getSystem() : getContext()
						.getResources()).getDisplayMetrics());
	}

	private void initPaint() {
		textColor = getResources().getColor(R.color.COLOUR_120_160_200);
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(dpToPx(textSize));
	}

	/**
	 * Breaks the text into lines that each fit into the given width.
	 */
	private static String[] splitText(String text, Paint paint, float viewWidth) {
		String[] lines;
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		float textWidth = 0;
		for (float w : widths)
			textWidth += w;
		// Empty text has zero width and comes back as one empty line.
		if (textWidth <= viewWidth) {
			lines = new String[1];
			lines[0] = text;
		} else {
			float textw = 0;
			int startPos = 0;
			int lining = 0;
			// Line count is estimated as ceil(total / width). Example: 250 px of text at 100 px
			// gives 3 slots. Per-character packing can need more lines than this, so the check
			// after each break grows the array by one slot when it is full, so no text is dropped.
			lines = new String[Math.abs((int) Math.ceil(textWidth / viewWidth))];
			for (int j = 0; j < widths.length; j++) {
				textw += widths[j];
				// Once adding character j overflows, the line ends before j and j opens the next
				// line, carrying its own width. Example: widths 40, 40, 40 with a 100 px limit
				// break at j = 2, giving "ab" and then "c".
				if (textw > viewWidth) {
					lines[lining] = text.substring(startPos, j);
					lining++;
					textw = widths[j];
					startPos = j;
					if (lining >= lines.length) lines = Arrays.copyOf(lines, lines.length + 1);
				}
				// The last character flushes whatever is left as the final line, whether or not a
				// break just happened.
				if (j == widths.length - 1) {
					lines[lining] = text.substring(startPos, text.length());
				}
			}
		}
		return lines;
	}

	/**
	 * In dp; it reaches the paint only through a paint setup call.
	 */
	int textSize = 15;
	/**
	 * The paint is set to this color in onDraw only after a prefix has been drawn.
	 */
	int textColor = Color.BLUE;
	int prefixColor = Color.BLACK;
	String text;
	/**
	 * Written by the measure pass and read by onDraw.
	 */
	String[] lines;
	String prefix;

	private void setTextSize(int s) {
		textSize = s;
	}

	public final void setTextColor(int c) {
		textColor = c;
	}

	/**
	 * Null becomes "". The prefix is always cleared here, so callers that want one must set it
	 * afterwards. Every call requests a relayout and a redraw.
	 */
	public final void setText(String text) {
		if (text == null) {
			text = "";
		}
		this.text = text;
		this.prefix = null;
		requestLayout();
		invalidate();
	}

	private void setPrefixColor(int pc) {
		prefixColor = pc;
	}

	/**
	 * With no message, the prefix itself becomes the text, and the measure pass then strips it
	 * from the first line, so only the prefix is drawn. The prefix is assigned after setText
	 * because setText clears it; the layout that setText requests runs later, so measuring already
	 * sees the prefix.
	 */
	public final void setTextWithPrefix(String message, String prefix) {
		if (message == null) {
			setText(prefix);
		} else {
			setText(message);
		}

		this.prefix = prefix;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) paint.measureText(text) + getPaddingLeft()
					+ getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		ascent = (int) paint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) (-ascent + paint.descent()) + getPaddingTop()
					+ getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		if (text != null) {
			lines = splitText(
					text,
					paint,
					((YunActivity) getContext()).screenWidth
							- getResources().getDimension(
									R.dimen.OPERATION_LIST_MARGIN_LEFT)
							- getResources().getDimension(
									R.dimen.OPERATION_LIST_MARGIN_RIGHT));
			if (prefix != null) {
				lines[0] = lines[0].replaceFirst(prefix, "");
			}
			if (lines.length > 1) {
				result += (int) (Math.ceil(fm.descent - fm.ascent)
						* (lines.length - 1) + fm.bottom);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = fm.descent - fm.ascent;
		// x starts at the cached left padding; the first baseline is one font height below the
		// cached top padding.
		float top = 0 + paddingLeft;
		float bottom = 0 + fontHeight + paddingTop;
		if (lines != null) {
			if (prefix != null) {
				if (lines.length > 0) {
					paint.setColor(prefixColor);
					canvas.drawText(prefix, top, bottom, paint);
					paint.setColor(textColor);
					canvas.drawText(lines[0],
							paint.measureText(prefix, 0, prefix.length()),
							bottom, paint);
					bottom += fontHeight + fm.leading;
				}
			}
			for (int i = 0; i < lines.length; i++) {
				if (i == 0 && prefix != null) {
					continue;
				}
				if (lines[i] != null) {
					canvas.drawText(lines[i], top, bottom, paint);
					bottom += fontHeight + fm.leading;
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Cached once after inflation. onDraw never sees padding changed later, and a view built
		// in code keeps zeros here.
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = 0;
		int measureHeight = 0;

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			measureWidth = specSize;
		} else {
			// The width is the unwrapped text width plus padding; the wrap width used below comes
			// from the screen instead.
			measureWidth = (int) paint.measureText(text) + getPaddingLeft()
					+ getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				measureWidth = Math.min(measureWidth, specSize);
			}
		}
		specMode = MeasureSpec.getMode(heightMeasureSpec);
		specSize = MeasureSpec.getSize(heightMeasureSpec);
		ascent = (int) paint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			measureHeight = specSize;
		} else {
			measureHeight = (int) (-ascent + paint.descent()) + getPaddingTop()
					+ getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				measureHeight = Math.min(measureHeight, specSize);
			}
		}
		Paint.FontMetrics fm = paint.getFontMetrics();

		if (text != null) {
			// Wrapping uses the screen width minus the list margins, not the measured width of
			// this view.
			lines = splitText(
					text,
					paint,
					((YunActivity) getContext()).screenWidth
							- getResources().getDimension(
									R.dimen.OPERATION_LIST_MARGIN_LEFT)
							- getResources().getDimension(
									R.dimen.OPERATION_LIST_MARGIN_RIGHT));
			if (prefix != null) {
				// The prefix is removed from the first line because onDraw draws it separately.
				// The prefix is quoted so replaceFirst matches it literally.
				lines[0] = lines[0].replaceFirst(Pattern.quote(prefix), "");
			}
			if (lines.length > 1) {
				// Each extra line adds the rounded-up font height, and fm.bottom is added once.
				// Example: a 20.3 px font height, 3 lines and a bottom of 4 add 21 * 2 + 4 = 46
				// px. This runs after the AT_MOST clamp, so the result can exceed the spec size.
				measureHeight += (int) (Math.ceil(fm.descent - fm.ascent)
						* (lines.length - 1) + fm.bottom);
			}

		}
		setMeasuredDimension(measureWidth, measureHeight);
	}
}
