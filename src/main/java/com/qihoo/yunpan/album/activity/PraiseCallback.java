package com.qihoo.yunpan.album.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * The like was kept: the photo counts as liked with the server's count of likes, and the bar
 * shows it when that photo is still on screen.
 */
class PraiseCallback implements ResultCallback {
    final PhotoItemViewFragment fragment;
    final int position;
    final FileNode node;
    final ImageView praiseImage;
    final TextView praiseText;

    PraiseCallback(PhotoItemViewFragment fragment, int position, FileNode node, ImageView praiseImage,
            TextView praiseText) {
        this.fragment = fragment;
        this.position = position;
        this.node = node;
        this.praiseImage = praiseImage;
        this.praiseText = praiseText;
    }

    @Override
    public Object onSuccess(Object result) {
        int count = (Integer) result;
        // node is a copy; the adapter's own node keeps the like for later pages.
        node.is_liked = true;
        node.like_count = count;
        if (fragment.adapter != null && position < fragment.adapter.getCount()) {
            FileNode shown = fragment.adapter.getItem(position);
            shown.is_liked = true;
            shown.like_count = count;
        }
        if (fragment.currentPosition == position) {
            praiseImage.setImageResource(R.drawable.icon_like);
            praiseText.setText(String.valueOf(count));
            if (fragment.praiseAnim != null) {
                praiseImage.startAnimation(fragment.praiseAnim);
            }
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        if (fragment.getActivity() != null) {
            ViewUtils.showToast(fragment.getActivity(), R.string.network_disabled);
        }
        return null;
    }
}
