/*
 * Extends Universal Image Loader's BaseImageDownloader to open HTTP through ImageLoadHelper, name
 * cache files, and serve video thumbnails from MediaStore. getStream sends URIs under the external
 * video content URI to loadVideoThumbnail and all others to the base class, which calls
 * getStreamFromNetwork for http and https URIs. The network path follows up to five redirects and
 * throws ApiException when the response carries a nonzero errno header.
 */
package com.qihoo.yunpan.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 图片下载器，同时可加载视频的缩略图。
 */
public class ThumbnailLoader extends BaseImageDownloader implements FileNameGenerator {

    /**
     * 视频路径标志
     */
    public static final String VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
    public static final String ALLOWED_CHARS = "@#&=*+-_.,:!?()/~'%";

    public ThumbnailLoader(Context context) {
        super(context);
    }

    @Override
    protected java.net.HttpURLConnection createConnection(String url, Object extra) throws IOException {
        // Passes the base class's connectTimeout and readTimeout, so timeouts set on the
        // downloader apply.
        return ImageLoadHelper.openConnection2(url, connectTimeout, readTimeout);
    }

    /**
     * 生成缓存文件名。
     */
    @Override
    public String generate(String url) {
        return ImageLoadHelper.cacheFileName(url);
    }

    @Override
    public InputStream getStream(String imageUri, Object extras) throws IOException {
        // Prefix match, so any row URI under the video content URI takes the thumbnail path.
        if (imageUri.startsWith(VIDEO_URI)) {
            return loadVideoThumbnail(imageUri, extras);
        }

        return super.getStream(imageUri, extras);
    }

    /**
     * 加载视频文件的缩略图，失败时返回默认图片
     */
    protected InputStream loadVideoThumbnail(String imageUri, Object extras) {
        InputStream thumbnail = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // parseId throws unless the last path segment is a number; the catch below then leads
            // to the default image.
            long id = ContentUris.parseId(Uri.parse(imageUri));
            // Returns null when no thumbnail can be made, which also ends in the default image.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND,
                    null);
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG ignores the quality value of 100, so the copy is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                thumbnail = new ByteArrayInputStream(out.toByteArray());
                out.close();
                bitmap.recycle();
                bitmap = null;
                return thumbnail;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        thumbnail = getStreamFromDrawable("drawable://2130838294", extras);
        return thumbnail;
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extras) throws IOException {
        int retry = 0;
        HttpURLConnection conn = createConnection(imageUri, extras);

        // Only 3xx codes loop, since 302 / 100 is 3; after five hops the last connection is used
        // whatever its code.
        while (conn.getResponseCode() / 100 == 3 && retry < 5) {
            String redirectUrl = conn.getHeaderField("Location");
            conn.disconnect();
            conn = createConnection(redirectUrl, extras);
            retry++;
        }

        String errno = "";
        if (conn.getHeaderField("errno") != null) {
            errno = conn.getHeaderField("errno");
        }
        // A missing header or "0" passes; any other value is logged and thrown as ApiException
        // after disconnecting.
        if (!TextUtils.isEmpty(errno) && !errno.equals("0")) {
            if (errno.length() == 4 && errno.startsWith("7")) {
            }

            Logger.log("ThumbNailHelper", imageUri + "  errno=" + errno);
            conn.disconnect();
            throw new ApiException(errno);
        }
        return new BufferedInputStream(conn.getInputStream(), 32 * 1024);
    }
}
