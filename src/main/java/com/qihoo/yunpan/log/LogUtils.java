/*
 * Static helpers send tagged messages to Android logcat and catch and drop any Exception raised
 * while logging. The variants that take a throwable also pass it to FileLogger first.
 */
package com.qihoo.yunpan.log;

import android.util.Log;

import com.qihoo.yunpan.util.FileLogger;

public final class LogUtils {
	public static final int LEVEL = 5;

	private static void init() {
	}

	private static void flush() {
	}

	private static void release() {
	}

	private static void warn(String tag, String msg) {
		try {
			Log.w(tag, msg);
		} catch (Exception ex) {
		}
	}

	public static void error(String tag, String msg) {
		try {
			Log.e(tag, msg);
		} catch (Exception ex) {
		}
	}

	/**
	 * The throwable goes to FileLogger first, then to logcat with its stack trace.
	 */
	public static void errorWithException(String tag, String msg, Exception e) {
		try {
			// If FileLogger throws, the catch below skips Log.e, so this throwable never reaches
			// logcat.
			FileLogger.logThrowable(e);
			Log.e(tag, msg, e);
		} catch (Exception ex) {
		}
	}

	private static void outOfMemoryError(String tag, String msg,
			OutOfMemoryError ex) {
		try {
			// As in errorWithException, a failure here also skips the logcat entry below.
			FileLogger.logOutOfMemoryError(ex);
			Log.e(tag, msg, ex);
		} catch (Exception e) {
		}
	}
}
