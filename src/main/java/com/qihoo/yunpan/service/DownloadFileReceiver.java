package com.qihoo.yunpan.service;

import com.qihoo.yunpan.http.ResponseHandler;
import com.qihoo.yunpan.http.model.BlockInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;

/**
 * Writes the body of one block download into the task's local file at the block's offset,
 * reporting the bytes to the task as they arrive and the block as done at the end.
 */
public final class DownloadFileReceiver implements ResponseHandler {
	private final BaseDownloadTask task;
	private final BlockInfo block;

	public DownloadFileReceiver(BaseDownloadTask task, BlockInfo block) {
		this.task = task;
		this.block = block;
	}

	@Override
	public final void handle(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		RandomAccessFile file;
		try {
			file = new RandomAccessFile(task.getFileName(), "rw");
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			file.seek(block.boffset);
			byte[] buffer = new byte[8192];
			long left = block.bsize;
			int n;
			while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
				if (!task.isRunning()) {
					throw new IOException("download stopped");
				}
				file.write(buffer, 0, n);
				left -= n;
				task.onProgress(n);
			}
			if (left > 0) {
				throw new IOException("block " + block.bidx + " ended early");
			}
			task.onBlockDone(block, task.getLocalPath());
		} finally {
			file.close();
			in.close();
		}
	}
}
