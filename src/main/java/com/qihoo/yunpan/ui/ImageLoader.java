package com.qihoo.yunpan.ui;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.api.AlbumApi;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.AsyncTaskBase;

/**
 * Pictures shown by who they belong to: display(qid, ...) asks the server for the address of the
 * picture of the user qid and hands it to the image loader.
 */
public class ImageLoader {

    public static void display(final String qid, final ImageView view, final ImageLoadingListener listener) {
        new AsyncTaskBase<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return AlbumApi.getAvatarUrl(qid, CoreManager.getInstance().getUser());
                } catch (RuntimeException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String url) {
                if (url != null) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, listener);
                }
            }
        }.parallelExecute();
    }
}
