package com.qihoo.yunpan.album.activity;

/**
 * Opened to read the comments (entry mode 2): shows the comment list at its end.
 */
class ScrollRunnable implements Runnable {
    final PhotoItemViewFragment fragment;

    ScrollRunnable(PhotoItemViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.showCommentList();
            fragment.scrollToBottom();
        }
    }
}
