/*
 * Appends one timestamped message to log.txt on the logger thread once FileLogger.checkLogFileSize
 * allows writing.
 */
package com.qihoo.yunpan.util;

import com.qihoo.yunpan.config.AppConfig;

import java.io.FileOutputStream;
import java.io.PrintWriter;

final class LogMessageTask implements Runnable {
	
	private final String message;

	LogMessageTask(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		FileOutputStream stream = null;
		PrintWriter writer = null;
		try {
			// False means the file could not be created or rotated, so the message is dropped.
			if (!FileLogger.checkLogFileSize()) {
				return;
			}

			stream = new FileOutputStream(AppConfig.LOG_DIR
					+ FileLogger.LOG_FILE_NAME, true);
			writer = new PrintWriter(stream);
			writer
					.print("[" + TimeUtils.getCurrentTime() + "]" + "\r\n");
			// Messages over 300 characters keep only their first 299 plus " ......"; a
			// 400-character message is written as 299 characters and the marker.
			if (this.message.length() > 300) {
				String str = this.message.substring(0, 299);
				writer.println(str + " ......");
			} else {
				writer.println(this.message);
			}
			writer.flush();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}

				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
