package com.qihoo.yunpan.album.activity;

import android.view.View;

/**
 * A tap on a comment opens the comment box, to answer it.
 */
class CommentClickListener implements View.OnClickListener {
    final PhotoItemViewFragment fragment;

    CommentClickListener(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openComment();
    }
}
