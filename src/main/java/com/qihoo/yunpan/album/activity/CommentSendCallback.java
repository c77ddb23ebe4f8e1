/*
 * Handles the result of sending a comment from the photo viewer fragment. Both outcomes first
 * clear the fragment's sendingComment flag, then act only while the fragment is still attached to
 * an activity.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.util.ResultCallback;

/**
 * The comment was kept: it joins the list under the photo, the box is emptied and the photo's
 * count of comments goes up.
 */
class CommentSendCallback implements ResultCallback {
    final PhotoItemViewFragment fragment;
    final String content;

    CommentSendCallback(PhotoItemViewFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public Object onSuccess(Object result) {
        // Cleared before the attach check, so the flag does not stay set when the fragment is
        // already detached.
        fragment.sendingComment = false;
        if (fragment.getActivity() == null) {
            return null;
        }
        fragment.showCommentList();
        fragment.addComment(content);
        fragment.commentEdit.setText("");
        FileNode node = fragment.getCurrentNode();
        if (node != null) {
            // Raised locally rather than read back from the server: a photo with 4 comments shows
            // 5.
            node.comment_count++;
            fragment.picToolBar.setCmtTiltle(String.valueOf(node.comment_count));
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        fragment.sendingComment = false;
        if (fragment.getActivity() != null) {
            ViewUtils.showToast(fragment.getActivity(), R.string.network_disabled);
        }
        return null;
    }
}
