/*
 * Both the entity's writeTo and its getContent call writeTo here.
 */
package com.qihoo.yunpan.service;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.http.entity.ContentProducer;

/**
 * Writes one byte range (a block) of an upload task's local file.
 */
public final class UploadContentProducer implements ContentProducer {
	private final UploadTask task;
	private final long offset;
	/**
	 * Package-private so UploadContentEntity can report it as the content length.
	 */
	final long size;

	public UploadContentProducer(UploadTask task, long offset, long size) {
		this.task = task;
		this.offset = offset;
		this.size = size;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException {
		// The file is opened anew on each call, so every repeat starts again at offset.
		RandomAccessFile file = new RandomAccessFile(task.getLocalPath(), "r");
		try {
			file.seek(offset);
			byte[] buffer = new byte[8192];
			long left = size;
			while (left > 0) {
				int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
				// End of file before size bytes is an error rather than a short body.
				if (n < 0) {
					throw new IOException("file shorter than the block");
				}
				out.write(buffer, 0, n);
				left -= n;
			}
			out.flush();
		} finally {
			file.close();
		}
	}
}
