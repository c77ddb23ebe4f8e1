/*
 * Reloads the group image list in doInBackground, off the UI thread, and returns no result. Then,
 * in onPostExecute on the UI thread, it tells the gallery adapter to redraw if one exists and
 * refreshes the current view.
 */
package com.qihoo.yunpan;

import android.os.AsyncTask;

final class GroupImageLoadTask extends AsyncTask<Object, Object, Object> {
    final BrowseGroupImageActivity activity;

    GroupImageLoadTask(BrowseGroupImageActivity browseGroupImageActivity) {
        this.activity = browseGroupImageActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.activity.reloadImageList();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (this.activity.galleryAdapter != null) {
            this.activity.galleryAdapter.notifyDataSetChanged();
        }
        this.activity.refreshCurrentView();
    }
}
