/*
 * Reloads a browse screen's image list on a background thread. On the main thread it then
 * refreshes the screen's adapter and shows the current image.
 */
package com.qihoo.yunpan;

import android.os.AsyncTask;

final class BrowseImageLoadTask extends AsyncTask<Object, Object, Object> {
    final BrowseImageActivity activity;

    BrowseImageLoadTask(BrowseImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        activity.reloadImages();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The adapter may not exist yet, so its refresh is skipped while the image is still shown.
        if (activity.imageAdapter != null) {
            activity.imageAdapter.notifyDataSetChanged();
        }

        activity.showCurrentImage();
    }
}
