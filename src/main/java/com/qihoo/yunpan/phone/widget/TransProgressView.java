/*
 * Stacks a horizontal progress bar over two text lines, time and size, built in code. Callers push
 * percent, remaining time and the done/total sizes. The finish and failed-count calls rewrite the
 * same lines. The boolean flags are only stored through their setters; the shown views never
 * change with them.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The bar over the transfer list: how far the transfers got, the time left or a message, and the
 * bytes done of all. paused tells whether it shows the paused look.
 */
public class TransProgressView extends LinearLayout {
    public boolean paused = false;
    public boolean running = false;
    public boolean active = false;
    public boolean animating = false;
    private final ProgressBar progressBar;
    private final TextView timeText;
    private final TextView sizeText;

    public TransProgressView(Context context) {
        this(context, null);
    }

    public TransProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The horizontal style gives a bar with a set value; with max 100 the progress is a
        // percent.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        timeText = new TextView(context);
        sizeText = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(timeText);
        addView(sizeText);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void setRemaingTime(String text) {
        timeText.setText(text);
    }

    public CharSequence getRemaingTime() {
        return timeText.getText();
    }

    public void setSize(String total, String done) {
        // Total comes first in the arguments but is shown second, e.g. ("10 MB", "3 MB") shows "3
        // MB/10 MB".
        sizeText.setText(done + "/" + total);
    }

    public void setFastTrans(String text) {
        // Uses the same line as setSize, so whichever call comes last is shown.
        sizeText.setText(text);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Writes the same flag as setAnimating.
     */
    public void setLoading(boolean loading) {
        this.animating = loading;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** Done: count files moved. */
    public void setFinished(boolean finished, String count) {
        // false changes nothing; nothing is reset.
        if (finished) {
            running = false;
            progressBar.setProgress(100);
            sizeText.setText(count);
        }
    }

    /** With show, only the count of failed files is shown. */
    public void showFailedCount(boolean show, String count) {
        if (show) {
            timeText.setText(count);
            // The count replaces the remaining time text, and the size line is hidden until a call
            // with show false.
            sizeText.setVisibility(View.GONE);
        } else {
            sizeText.setVisibility(View.VISIBLE);
        }
    }
}
