/*
 * Inflates the shake guide into itself and sends each of its three buttons' clicks to the
 * ViewActionListener passed in, which decides what keeping on, turning off and closing do.
 */
package com.qihoo360.groupshare.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.yunpan.R;

/** The full-screen guide to shake-to-receive: keep it on, turn it off, or just close the guide. */
public class ProgressView extends FrameLayout implements View.OnClickListener {
    private final ViewActionListener listener;

    public ProgressView(Context context, ViewActionListener listener) {
        super(context);
        this.listener = listener;
        // attachToRoot is true, so this FrameLayout becomes the parent and the findViewById calls
        // below can find the buttons.
        LayoutInflater.from(context).inflate(R.layout.qihoo_fc_shake_guide, this, true);
        findViewById(R.id.qihoo_fc_guide_open).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_guide_close).setOnClickListener(this);
        findViewById(R.id.qihoo_fc_guide_dismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qihoo_fc_guide_open) {
            listener.onOpenClicked();
        } else if (id == R.id.qihoo_fc_guide_close) {
            listener.onCloseClicked();
        } else {
            listener.onDismissClicked();
        }
    }
}
