/*
 * getContentLength reports the producer's size before any byte is read, and both getContent and
 * writeTo go back to the producer.
 */
package com.qihoo.yunpan.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * Request body of one block upload: the producer's bytes, with their length known beforehand.
 */
public final class UploadContentEntity extends AbstractHttpEntity {
	private final UploadContentProducer producer;

	public UploadContentEntity(UploadContentProducer producer) {
		this.producer = producer;
		setContentType("application/octet-stream");
	}

	@Override
	public final boolean isRepeatable() {
		// Each read goes back to the local file, so the client may send the body again on a retry.
		return true;
	}

	@Override
	public final long getContentLength() {
		return producer.size;
	}

	@Override
	public final InputStream getContent() throws IOException {
		// getContent holds the whole block in memory, while writeTo streams it straight out.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		producer.writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException {
		producer.writeTo(out);
	}

	@Override
	public final boolean isStreaming() {
		return false;
	}
}
