/*
 * Streams the file into the request body in 8 KB chunks. After each chunk it reports the bytes
 * sent so far, against the file's length, to the transfer's progress listener.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.TransferContext;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * A file part of an upload that tells the transfer how far it got and stops when the transfer is
 * cancelled.
 */
public class FilePart extends FileBody {
    private final TransferContext context;

    public FilePart(String fileName, File file, TransferContext context) {
        super(file, ContentType.DEFAULT_BINARY, fileName);
        this.context = context;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Both are read once per write; when either is null, that step is skipped.
        ProgressListener listener = context.getProgressListener();
        AppLifecycle lifecycle = context.getDeviceInfo();
        long total = getContentLength();
        long sent = 0;
        InputStream in = new FileInputStream(getFile());
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked before each chunk is written, so a cancel stops the upload within one
                // buffer; the exception ends the request rather than finishing the body.
                if (lifecycle != null && lifecycle.isCancelled()) {
                    throw new InterruptedIOException("Upload cancelled");
                }
                out.write(buffer, 0, n);
                sent += n;
                if (listener != null) {
                    listener.onProgress(sent, total);
                }
            }
            out.flush();
        } finally {
            // Closes the file whether the copy ends, fails or is cancelled.
            in.close();
        }
    }
}
