/*
 * Appends diagnostic text to a log file under AppConfig.LOG_DIR and moves it to last.txt once it
 * passes 5MB. The public log calls check the enabled switch, lazily start one low-priority
 * HandlerThread and post a task to its Handler, so the file is written off the caller's thread.
 * logException is the exception: it writes synchronously. Every writer calls checkLogFileSize
 * first and skips writing when it returns false.
 */
package com.qihoo.yunpan.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.qihoo.yunpan.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.util.InetAddressUtils;

public final class FileLogger {

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes, so a file of 5,242,881 bytes triggers rotation.
	 */
	private static final long MAX_LOG_FILE_SIZE = 1024 * 1024 * 5; // 5MB
	public static final String LOG_FILE_NAME = "log.txt";
	public static final String LAST_LOG_FILE_NAME = "last.txt";

	/**
	 * Global switch checked before anything is queued or written; logRequest and logResponse reach
	 * it through log.
	 */
	public static boolean enabled = true;

	/**
	 * Created once by initLoggerThread and shared by every asynchronous call, so posted entries
	 * are written in posting order.
	 */
	public static HandlerThread loggerThread = null;
	public static Handler loggerHandler = null;

	private static String cachedLocalIp = "unknown ip";

	/**
	 * Rescans only while the cache is null, empty or "unknown ip" in any letter case, so the first
	 * successful lookup sticks. The last non-loopback IPv4 address found wins; if there is none,
	 * the placeholder is returned and the next call scans again.
	 */
	public static String getLocalIp() {
		try {
			if (cachedLocalIp == null || cachedLocalIp.equals("")
					|| cachedLocalIp.toLowerCase().equals("unknown ip")) {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							String sAddr = inetAddress.getHostAddress();
							if (InetAddressUtils.isIPv4Address(sAddr)) {
								cachedLocalIp = sAddr; // 最后一个IPv4地址地址
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return cachedLocalIp;
	}

	/**
	 * Joins non-null headers as name=value with commas and adds CRLF whenever the array is
	 * non-null, e.g. Host=a and Accept=b give "Host=a,Accept=b" plus CRLF.
	 */
	private static String headersToString(Header[] hs) {
		StringBuffer sb = new StringBuffer("");
		if (hs != null) {
			for (int i = 0, hsLen = hs.length; i < hsLen; i++) {
				Header h = hs[i];
				if (h != null) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(h.getName() + "=" + h.getValue());
				}
			}
			sb.append("\r\n");
		}

		return sb.toString();
	}

	public static void logOutOfMemoryError(final OutOfMemoryError error) {
		if (error != null && enabled) {
			FileLogger.initLoggerThread();

			try {
				// If the thread could not be created, the handler is null. The resulting
				// exception, like an OutOfMemoryError, is swallowed, so logging never throws to
				// the caller.
				loggerHandler.post(new OomLogTask(error));
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}
		}
	}

	public static void log(final String msg) {
		if (msg != null && !msg.equals("") && enabled) {
			FileLogger.initLoggerThread();

			try {
				loggerHandler.post(new LogMessageTask(msg));
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs on the caller's thread. It appends the message and the stack traces of the throwable
	 * and of each cause to log.txt as a Properties block.
	 */
	public static void logException(Throwable t) {
		if (t == null || !enabled) {
			return;
		}

		FileOutputStream fos = null;
		PrintWriter logWriter = null;
		PrintWriter printWriter = null;

		try {
			if (!checkLogFileSize()) {
				return;
			}

			StringWriter sw = new StringWriter();
			printWriter = new PrintWriter(sw);
			t.printStackTrace(printWriter);

			Throwable cause = t.getCause();

			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}

			String stacktrace = sw.toString();
			Properties ps = new Properties();
			// Properties rejects null values, and many throwables carry no message
			ps.put("EXEPTION", String.valueOf(t.getLocalizedMessage()));
			ps.put("STACK_TRACE", stacktrace);

			fos = new FileOutputStream(AppConfig.LOG_DIR + FileLogger.LOG_FILE_NAME, true);
			logWriter = new PrintWriter(fos);
			ps.store(fos, "");

			fos.flush();
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		} finally {
			try {
				if (printWriter != null) {
					printWriter.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void logResponse(HttpResponse response) {
		StringBuffer info = new StringBuffer("");
		if (response != null) {
			info.append("response: Status=" + response.getStatusLine() + "\r\n");

			Header hs[] = response.getAllHeaders();
			if (hs != null) {
				info.append(FileLogger.headersToString(hs));
			}

			FileLogger.log(info.toString());
		}
	}

	/**
	 * Produces "request: " plus the method, then the URI, then the joined headers, each ending in
	 * CRLF; going through log means it is written later and cut at 300 characters.
	 */
	public static void logRequest(HttpRequestBase httpRequest) {
		StringBuffer info = new StringBuffer("");
		if (httpRequest != null) {
			info.append("request: " + httpRequest.getMethod() + "\r\n");
			if (httpRequest.getURI() != null) {
				info.append(httpRequest.getURI().toString() + "\r\n");
			}

			Header hs[] = httpRequest.getAllHeaders();
			if (hs != null) {
				info.append(headersToString(hs));
			}

			FileLogger.log(info.toString());
		}
	}

	/**
	 * Creates missing parent directories and then the file; returns false for null or when any
	 * step throws.
	 */
	private static boolean ensureFileExists(File file) {
		if (file != null) {
			try {
				if (!file.exists()) {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					file.createNewFile();
				}

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}
	
	public static void logThrowable(final Throwable t) {
		if (t == null || !enabled) {
			return;
		}

		FileLogger.initLoggerThread();

		try {
			loggerHandler.post(new CrashLogTask(t));
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized so that concurrent first calls create one thread and one handler. start must
	 * precede getLooper, which waits until the looper is ready.
	 */
	private static synchronized void initLoggerThread() {
		try {
			if (loggerThread == null) {
				loggerThread = new HandlerThread("LoggerThread");
				loggerThread.setPriority(Thread.MIN_PRIORITY);
				loggerThread.start();
			}

			if (loggerHandler == null) {
				loggerHandler = new Handler(loggerThread.getLooper());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True when log.txt exists (created if needed) and is at most 5MB, or when an oversized file
	 * was renamed to last.txt after any old last.txt was deleted; the next append then starts a
	 * new log.txt.
	 */
	static boolean checkLogFileSize() {
		boolean result = false;

		File currentLogFile = new File(AppConfig.LOG_DIR + FileLogger.LOG_FILE_NAME);
		if (ensureFileExists(currentLogFile)) {
			if (currentLogFile.length() > FileLogger.MAX_LOG_FILE_SIZE) {
				File lastLogFile = new File(AppConfig.LOG_DIR + FileLogger.LAST_LOG_FILE_NAME);
				if (!lastLogFile.exists() || lastLogFile.delete()) {
					if (currentLogFile.renameTo(lastLogFile)) {
						result = true;
					}
				}
			} else {
				result = true;
			}
		}

		return result;
	}

}
