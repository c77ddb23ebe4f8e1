// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// BaseImageDownloader: f context, g connect and h read timeouts; a(uri, extra) stream, b(uri, extra) network stream,
// b(url) connection, f(uri, extra) drawable stream. Each served hook routes through these names so subclasses can override them.
package com.a.a.b.d;

import android.content.Context;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class a extends BaseImageDownloader implements d {
    protected final Context f;
    protected final int g;
    protected final int h;

    public a(Context context) {
        super(context);
        f = context;
        g = DEFAULT_HTTP_CONNECT_TIMEOUT;
        h = DEFAULT_HTTP_READ_TIMEOUT;
    }

    public InputStream getStream(String imageUri, Object extra) throws IOException {
        return a(imageUri, extra);
    }

    public InputStream a(String imageUri, Object extra) throws IOException {
        return super.getStream(imageUri, extra);
    }

    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return b(imageUri, extra);
    }

    protected InputStream b(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(imageUri, extra);
    }

    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        return b(url);
    }

    protected HttpURLConnection b(String url) throws IOException {
        return super.createConnection(url, null);
    }

    protected InputStream getStreamFromDrawable(String imageUri, Object extra) {
        return f(imageUri, extra);
    }

    protected InputStream f(String imageUri, Object extra) {
        return super.getStreamFromDrawable(imageUri, extra);
    }
}
