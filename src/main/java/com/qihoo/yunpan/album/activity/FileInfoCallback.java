package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.CommentBean;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

/**
 * The photo's likes and comments arrived: the bar shows the count of likes and whether the user
 * likes it, and the comments go to the list (action 412876809).
 */
class FileInfoCallback implements ResultCallback {
    final PhotoItemViewFragment fragment;

    FileInfoCallback(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object onSuccess(Object result) {
        FileNode node = fragment.currentNode;
        if (fragment.getActivity() == null || node == null) {
            return null;
        }
        ArrayList<CommentBean> comments = (ArrayList<CommentBean>) result;
        fragment.picToolBar.setPraiseTiltle(node.like_count > 0 ? String.valueOf(node.like_count)
                : fragment.getString(R.string.op_praise));
        fragment.picToolBar.getPraiseImg().setImageResource(node.is_liked ? R.drawable.icon_like : R.drawable.ic_img_like);
        if (!comments.isEmpty()) {
            fragment.showCommentList();
        }
        fragment.actionPerformed(412876809, comments, node.comment_count);
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        return null;
    }
}
