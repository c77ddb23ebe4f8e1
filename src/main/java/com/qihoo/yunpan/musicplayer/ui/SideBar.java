/*
 * Draws a vertical column of index letters and, on touch, maps the finger's height to a letter,
 * shows it in the hint view and moves the list to that letter's section through the adapter's
 * SectionIndexer. onDraw stores each row's bottom in letterBottoms and onTouchEvent reads them
 * back, so touches resolve against the last drawn layout. Rows holding '●' are separators: drawn
 * smaller and ignored on touch. setLetters enables drawing and touch handling, and setListView and
 * setHintView supply the views a touch acts on.
 */
package com.qihoo.yunpan.musicplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qihoo.yunpan.musicplayer.util.LetterTable;

/**
 * 侧边字母索引滚动
 */
public class SideBar extends View {
    private SectionIndexer sectionIndexer = null;

    private ListView listView = null;

    private TextView hintView = null;

    /**
     * Row heights in pixels: separator rows advance 14, letter rows 24.
     */
    private final int smallTextHeight = 14;
    private final int largeTextHeight = 24;

    private char[] letters = null;

    /**
     * Running bottom y of each drawn row, filled by onDraw; sized for 19 rows.
     */
    private int[] letterBottoms = new int[19];

    private SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A letter's section index is its position in LetterTable.LETTERS, or -1 if absent.
     */
    private static int indexOfLetter(char letter) {
        for (int i = 0; i < LetterTable.LETTERS.length; i++) {
            if (letter == LetterTable.LETTERS[i]) {
                return i;
            }
        }
        return -1;
    }

    private static void reset() {
    }

    public final void setListView(ListView _list) {
        listView = _list;
        // Taken from the adapter set at this time; onTouchEvent asks the list again if it is still
        // null.
        sectionIndexer = (SectionIndexer)_list.getAdapter();
    }

    public final void setHintView(TextView _hintView) {
        hintView = _hintView;
    }

    public final void setLetters(char[] _letters) {
        this.letters = _letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == letters) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(0xFF4C4C4C);
        paint.setTextSize(15);
        paint.setTextAlign(Paint.Align.CENTER);
        // Horizontal centre plus 2 px, used with centre text alignment.
        float x = (getMeasuredWidth()) / 2 + 2;
        int y = 0;
        for (int i = 0; i < letters.length; i++) {
            // Bottoms accumulate: letters A, ●, B give 24, 38 and 62.
            int currentY = largeTextHeight;
            if (letters[i] == '●') {
                currentY = smallTextHeight;
                paint.setTextSize(12);
            } else {
                paint.setTextSize(22);
            }
            y += currentY;
            letterBottoms[i] = y;
            canvas.drawText(letters[i] + "", x, y, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (null == letters) {
            return true;
        }
        int y = (int)event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            int position = -1;
            int i = 0;
            // Finds the row whose band holds y: with bottoms 24, 38, 62, y 30 falls in row 1.
            for (i = 0; i < letterBottoms.length; i++) {
                if (0 == i) {
                    if (y <= letterBottoms[i]) {
                        position = i;
                        break;
                    }
                } else {
                    if (y > letterBottoms[i - 1] && y <= letterBottoms[i]) {
                        position = i;
                        break;
                    }
                }
            }
            // If no band matched, a touch less than 20 px below the last slot's bottom still picks
            // that last slot.
            if (i == letterBottoms.length
                    && y < letterBottoms[letterBottoms.length - 1] + 20) {
                position = letterBottoms.length - 1;
            }
            // Separators and unmatched heights leave the hint and the list unchanged.
            if (position != -1 && letters[position] != '●') {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(letters[position] + "");
                if (null == sectionIndexer) {
                    sectionIndexer = (SectionIndexer)listView.getAdapter();
                }
                if (null != sectionIndexer) {
                    int section_index = indexOfLetter(letters[position]);
                    int entry_position = sectionIndexer
                            .getPositionForSection(section_index);
                    // A position of -1 from the indexer skips the selection.
                    if (entry_position != -1) {
                        listView.setSelection(entry_position);
                    }
                }
            }
        } else {
            // Any action other than down or move, such as up or cancel, hides the hint.
            hintView.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
