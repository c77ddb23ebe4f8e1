/*
 * Runs when a refresh ends: after a pull-started, non-silent refresh it adds a banner to the root
 * container and hands it to startDimAnimation with 1000 ms and AlbumRemoveViewRunnable, then ends
 * the pull-to-refresh animation.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.yunpan.R;

class AlbumRefreshedRunnable implements Runnable {
    final CloudAlbumFragment albumFragment;
    final boolean silent;

    AlbumRefreshedRunnable(CloudAlbumFragment fragment, boolean z) {
        this.albumFragment = fragment;
        this.silent = z;
    }

    @Override
    public void run() {
        if (this.albumFragment.pullRefreshList.getTag() == CloudAlbumFragment.lock && !this.silent) {
            // A detached fragment has no activity to inflate with. Returning here also skips
            // onRefreshComplete().
            if (this.albumFragment.getActivity() == null) {
                return;
            }
            View inflate = View.inflate(this.albumFragment.getActivity(), R.layout.cloud_album_refreshed, null);
            CloudAlbumFragment.startDimAnimation(this.albumFragment.getActivity(), inflate, new AlbumRemoveViewRunnable(this, inflate), 1000L);
            this.albumFragment.rootContainer.addView(inflate, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Clearing the tag makes later completions skip the banner until the next pull sets it
            // again.
            this.albumFragment.pullRefreshList.setTag(null);
        }
        this.albumFragment.pullRefreshList.onRefreshComplete();
    }
}
