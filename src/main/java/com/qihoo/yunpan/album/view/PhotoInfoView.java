package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;

/**
 * The bar over a photo of an album: back (412876805), which photo of how many, when it was
 * uploaded, and, for the photos of others, the owner's picture that opens the owner's page
 * (412876811).
 */
public class PhotoInfoView extends LinearLayout implements View.OnClickListener {
    private final ActionListener listener;
    private final TextView countText;
    private final TextView timeText;
    private final ImageView avatar;

    public PhotoInfoView(Context context, ActionListener listener, boolean self) {
        super(context);
        this.listener = listener;
        inflate(context, R.layout.photo_info_view, this);
        countText = (TextView) findViewById(R.id.photo_count);
        timeText = (TextView) findViewById(R.id.photo_time);
        avatar = (ImageView) findViewById(R.id.photo_avatar);
        avatar.setVisibility(self ? View.GONE : View.VISIBLE);
        avatar.setOnClickListener(this);
        findViewById(R.id.left_zone).setOnClickListener(this);
    }

    public void setCountText(String text) {
        countText.setText(text);
    }

    public void setUploadTime(String time) {
        timeText.setText(time);
    }

    /** position counts from 1. */
    public void setPosition(int position, int count) {
        countText.setText(position + "/" + count);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_zone) {
            listener.actionPerformed(412876805);
        } else {
            listener.actionPerformed(412876811);
        }
    }
}
