package com.qihoo.yunpan.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.qihoo.yunpan.util.ImageUtil;

import java.io.File;

/**
 * Shows the user's avatar: the cached copy when there is one, else the image at its URL, which
 * is then kept in the cache file.
 */
final class AvatarLoadTask extends AsyncTask<Object, Object, Bitmap> {
    final MoreFrag frag;
    private final File cacheFile;
    private final String url;

    AvatarLoadTask(MoreFrag frag, File cacheFile, String url) {
        this.frag = frag;
        this.cacheFile = cacheFile;
        this.url = url;
    }

    @Override
    protected final Bitmap doInBackground(Object... args) {
        if (this.cacheFile.exists()) {
            return BitmapFactory.decodeFile(this.cacheFile.getPath());
        }
        Bitmap bitmap = ImageUtil.downloadBitmap(this.url);
        if (bitmap != null) {
            this.cacheFile.getParentFile().mkdirs();
            ImageUtil.saveJpeg(bitmap, this.cacheFile);
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && this.frag.avatarView != null) {
            this.frag.avatarView.setImageBitmap(bitmap);
        }
    }
}
