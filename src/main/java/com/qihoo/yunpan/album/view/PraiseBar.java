/*
 * Builds the action bar from the praise_bar layout inflated into itself, then routes taps on its
 * four buttons through one onClick that turns the tapped view's id into a code for the host's
 * ActionListener. The host keeps the bar current by setting the like and comment count labels, by
 * reading the like icon and text views to restyle them, and, for photos that cannot be liked, by
 * hiding the like button.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;

/**
 * The bar under a photo of an album: like (412876807) with the count of likes, comment
 * (412876808) with the count of comments, download (412876802) and share (412876804).
 */
public class PraiseBar extends LinearLayout implements View.OnClickListener {
    private final ActionListener listener;
    private final View praiseButton;
    private final ImageView praiseImage;
    private final TextView praiseText;
    private final TextView commentText;

    public PraiseBar(Context context, FileNode node, ActionListener listener) {
        super(context);
        this.listener = listener;
        inflate(context, R.layout.praise_bar, this);
        // The views can be found only after the inflate call above has added the layout's children
        // as children of this bar.
        praiseButton = findViewById(R.id.op_praise);
        praiseImage = (ImageView) findViewById(R.id.op_praise_img);
        praiseText = (TextView) findViewById(R.id.op_praise_txt);
        commentText = (TextView) findViewById(R.id.op_comment_txt);
        // All four buttons share this object as their listener, so onClick tells them apart by
        // view id alone.
        praiseButton.setOnClickListener(this);
        findViewById(R.id.op_comment).setOnClickListener(this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    /** The photos of one's own albums are not liked. */
    public void disablePraise() {
        // GONE rather than INVISIBLE, so the button takes no room in the bar's layout.
        praiseButton.setVisibility(View.GONE);
    }

    public ImageView getPraiseImg() {
        return praiseImage;
    }

    public TextView getPraiseTxv() {
        return praiseText;
    }

    public void setPraiseTiltle(String text) {
        praiseText.setText(text);
    }

    public void setCmtTiltle(String text) {
        commentText.setText(text);
    }

    /** Marks the comment button while the comment box is open. */
    public void showCommentInput() {
        findViewById(R.id.op_comment).setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the four buttons' falls to default and sends nothing to the listener.
        switch (v.getId()) {
            case R.id.op_praise:
                listener.actionPerformed(412876807);
                break;
            case R.id.op_comment:
                listener.actionPerformed(412876808);
                break;
            case R.id.btnDownload:
                listener.actionPerformed(412876802);
                break;
            case R.id.btnShare:
                listener.actionPerformed(412876804);
                break;
            default:
                break;
        }
    }
}
