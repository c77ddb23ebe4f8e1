// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// ImageDownloader: a(uri, extra) opens the image stream.
package com.a.a.b.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import java.io.IOException;
import java.io.InputStream;

public interface d extends ImageDownloader {
    InputStream a(String imageUri, Object extra) throws IOException;

    default InputStream getStream(String imageUri, Object extra) throws IOException {
        return a(imageUri, extra);
    }
}
