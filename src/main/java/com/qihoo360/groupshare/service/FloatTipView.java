/*
 * A horizontal tip bar built in code: a text line whose message the three set-mode methods swap,
 * plus an optional close label. Touches anywhere on it are reported to the listener before normal
 * dispatch, the same way FloatPanel does. The close label only hides the view and leaves it in its
 * parent; reset makes it visible again.
 */
package com.qihoo360.groupshare.service;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/**
 * A floating one-line tip of the shake-to-receive flow: "turn Wi-Fi on", "searching" or "no circle
 * found"; a closable tip carries a close mark that takes it away.
 */
public class FloatTipView extends LinearLayout {
    private final FloatViewListener listener;
    private final TextView textView;
    private final TextView closeView;

    public FloatTipView(Context context, FloatViewListener listener, boolean closable) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.qihoo_fc_float_bg);
        textView = new TextView(context);
        addView(textView);
        closeView = new TextView(context);
        closeView.setText(R.string.qihoo_fc_float_close);
        // A tip that cannot be closed keeps the label GONE, so the label takes up no space.
        closeView.setVisibility(closable ? VISIBLE : GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the enclosing tip's setVisibility, not the label's, so the whole tip
                // hides. The listener is not told.
                setVisibility(GONE);
            }
        });
        addView(closeView);
    }

    public void setOpenWifiMode() {
        textView.setText(R.string.qihoo_fc_float_open_wifi);
    }

    public void setNoCircleMode() {
        textView.setText(R.string.qihoo_fc_float_no_circle);
    }

    public void setSearchingMode() {
        textView.setText(R.string.qihoo_fc_float_searching);
    }

    /**
     * Returns the current message, so callers can see which mode the tip is in.
     */
    public CharSequence getText() {
        return textView.getText();
    }

    /** Shown again, for the next time it is added. */
    public void reset() {
        setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger's down, the final up and cancel are reported. The event then
        // continues to the children, so the close label still receives its click.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onFloatViewTouched(this);
                break;
            case MotionEvent.ACTION_UP:
                listener.onFloatViewReleased(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onFloatViewCancelled(this);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
