/*
 * Appends a timestamped stack trace of the given throwable to log.txt in AppConfig.LOG_DIR, and
 * writes only when FileLogger.checkLogFileSize() returns true. Each run opens the file, writes a
 * header with the time and local IPv4 address, then the trace, and closes both streams in finally.
 */
package com.qihoo.yunpan.util;

import com.qihoo.yunpan.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 处理异常日志的异步任务
 *
 */
final class CrashLogTask implements Runnable {
	private final Throwable cause;

	CrashLogTask(final Throwable cause) {
		this.cause = cause;
	}

	@Override
	public final void run() {
		FileOutputStream out = null;
		PrintStream ps = null;
		try {
			// 检查文件大小
			if (FileLogger.checkLogFileSize()) {
				File file = new File(AppConfig.LOG_DIR + "log.txt");
				// Passing append=true adds to the existing file instead of truncating it.
				out = new FileOutputStream(file, true);
				ps = new PrintStream(out);
				ps.append("[" + TimeUtils.getNow() + "]  machine_ipv4=" + FileLogger.getLocalIp() + "\r\n");
				cause.printStackTrace(ps);
			}
		} catch (OutOfMemoryError oome) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to keep it
			// from escaping run.
			oome.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
