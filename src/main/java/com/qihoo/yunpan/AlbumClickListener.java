/*
 * Routes debounced clicks on the album screen. The selection button starts a new SaveSelectionTask
 * for the activity, the left button finishes the activity, and clicks from any other view id are
 * ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class AlbumClickListener extends DebouncedClickListener {
    final AlbumActivity activity;

    AlbumClickListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelected:
                new SaveSelectionTask(this.activity).execute();
                return;
            case R.id.left_btn:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
