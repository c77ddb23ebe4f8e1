/*
 * Draws text that wraps character by character to a width taken from the screen width minus two
 * layout dimensions. An optional prefix is drawn in a second color at the start of the first line.
 * measureHeight does the wrapping and stores the lines, so onDraw shows only what the latest
 * measure pass produced, which is why setText requests layout. The prefix is removed from the
 * first wrapped line and drawn separately in front of it.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;

import java.util.Arrays;
import java.util.regex.Pattern;

public class TrendsTextView extends View {
    private Paint paint = new Paint();
    String text;
    /**
     * Wrapped lines from the latest measureHeight; null until the first measure, and onDraw draws
     * nothing while it is null.
     */
    String[] lines;
    String prefix;
    /**
     * Padding cached in onFinishInflate and used by onDraw; measurement reads the live padding
     * instead.
     */
    private int paddingLeft, paddingTop;
    private int ascent;
    int textSize = 15;
    /**
     * Default colors; textColor is overwritten from a resource in initPaint.
     */
    int textColor = 0xff0000ff;
    int operateTextColor = 0xff000000;

    public TrendsTextView(Context context) {
        this(context, null);
    }

    public TrendsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();

    }

    /**
     * Runs from the constructor, so the paint uses the resource color and textSize 15 converted
     * from dp to pixels; on a density-2 screen that is 30 px.
     */
    private void initPaint() {
        textColor = getResources().getColor(R.color.trends_file_name);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(dpToPx(TypedValue.COMPLEX_UNIT_DIP, textSize));
    }

    /**
     * Null becomes "". Layout and redraw are requested, and any prefix is
     * cleared.
     */
    public void setText(String text) {
        if (null == text) {
            text = "";
        }
        this.text = text;
        prefix = null;

        requestLayout();
        invalidate();
    }

    /**
     * setText clears prefix, so prefix must be assigned after it. With a null orgText the prefix
     * itself becomes the text. measureHeight then strips it from the first line, leaving only the
     * prefix to draw.
     */
    public void setPrefixedText(String orgText, String prefix) {
        if (null == orgText) {
            setText(prefix);
        } else {
            setText(orgText);
        }
        this.prefix = prefix;
    }

    public void setTextSize(int textSizeInDps) {
        textSize = textSizeInDps;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setOperateTextColor(int color) {
        operateTextColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * Unless the mode is EXACTLY, width is the unwrapped single-line text width plus horizontal
     * padding, and AT_MOST caps it at the spec size.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the text
            result = (null == text ? 0 : (int) paint.measureText(text))
                    + getPaddingLeft()
                    + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec

                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        ascent = (int) paint.ascent();
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the text (beware: ascent is a negative number)
            result = (int) (-ascent + paint.descent())
                    + getPaddingTop()
                    + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        Paint.FontMetrics fm = paint.getFontMetrics();

        //计算行数
        if (null != text) {
            // The wrap width comes from the screen width minus two dimension resources, not from
            // the measure spec.
            lines = splitLines(text, paint, AppConfig.screenWidth - getResources().getDimension(R.dimen.trends_item_leftlayout_width) - getResources().getDimension(R.dimen.trends_item_rightLayout_marginRight));
            if (null != prefix) {
                // Pattern.quote makes the prefix match literally, so characters such as '.' or '('
                // in it are not treated as regex syntax. Only the first occurrence is removed.
                lines[0] = lines[0].replaceFirst(Pattern.quote(prefix), "");
            }
            if (lines.length > 1) {
                // Each extra line adds the rounded-up line height, plus fm.bottom once. With a 20
                // px line height, 3 lines and bottom 5, this adds 20*2+5 = 45 px to the
                // single-line height.
                result += (int) (Math.ceil(fm.descent - fm.ascent) * (lines.length - 1) + fm.bottom);
            }
        }

        return result;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float x = 0 + paddingLeft;
        // The first baseline sits one full line height (descent minus ascent) below the top
        // padding.
        float y = textHeight + paddingTop;
        if (null == lines) {
            return;
        }
        // The prefix is drawn in operateTextColor and the rest of lines[0] in textColor. The paint
        // color is restored so the later lines also use textColor.
        if (null != prefix && lines.length > 0) {
            paint.setColor(operateTextColor);
            canvas.drawText(prefix, x, y, paint); // 设置绘制文字的坐标
            paint.setColor(textColor);
            // The remainder of the first line starts at the prefix width, measured from x.
            canvas.drawText(lines[0], x + paint.measureText(prefix, 0, prefix.length()), y, paint);
            y += fm.leading + textHeight; //行间距
        }

        for (int index = 0; index < lines.length; index++) {
            // lines[0] was already drawn together with the prefix.
            if (0 == index && null != prefix) {
                continue;
            }

            if (null != lines[index]) {
                canvas.drawText(lines[index], x, y, paint); // 设置绘制文字的坐标
                y += fm.leading + textHeight; //行间距
            }
        }
    }

    /**
     * Greedy per-character wrap; the result is trimmed to the lines actually filled, and onDraw
     * skips null slots.
     */
    private String[] splitLines(String text, Paint paint, float contextWidth) {
        String[] result = null;
        // Each char gets its own advance width, so a line can break between any two chars without
        // regard to words.
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        float textWidth = 0;
        for (float width : widths) {
            textWidth += width;
        }
        // Text that fits whole is returned as a single line.
        if (textWidth <= contextWidth) {
            result = new String[1];
            result[0] = text;
        } else {
            // Sized so that even one char per line fits.
            result = new String[widths.length + 1];
            //切割排版
            int lineIndex, textIndex, resultIndex;
            lineIndex = textIndex = resultIndex = 0;
            textWidth = 0;
            for (textIndex = 0; textIndex < widths.length; textIndex++) {
                textWidth += widths[textIndex];
                // When adding a char overflows, the line ends before it and that char starts the
                // next line. With 5 chars of width 10 and contextWidth 25, breaks at index 2 and 4
                // give "ab" and "cd". The last char "e" is stored at once because it is also the
                // final index.
                if (textWidth > contextWidth) {
                    result[resultIndex] = text.substring(lineIndex, textIndex);
                    resultIndex++;
                    //计算下一轮的起始字宽的值
                    textWidth = widths[textIndex];
                    lineIndex = textIndex;
                    if (textIndex == widths.length - 1) {
                        result[resultIndex] = text.substring(lineIndex, text.length());
                    }
                    if (resultIndex >= result.length) {
                        break;
                    }
                } else {
                    // When the final char still fits, it closes the current line with the rest of
                    // the text.
                    if (textIndex == widths.length - 1) {
                        result[resultIndex] = text.substring(lineIndex, text.length());
                    }
                }
            }
            // resultIndex points at the last line written, so keeping resultIndex+1 entries drops
            // the unused slots; in the example above that leaves 3.
            result = Arrays.copyOf(result, resultIndex + 1);
        }


        return result;
    }

    /**
     * Falls back to system resources when there is no context. unit selects the conversion;
     * COMPLEX_UNIT_DIP, for example, multiplies by the display density.
     */
    public float dpToPx(int unit, float dp) {
        Context c = getContext();
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        return TypedValue.applyDimension(unit, dp, r.getDisplayMetrics());
    }
}
