/*
 * Downloads one URL into a local file on the calling thread and reports through an Android
 * Handler. Progress goes out as message what 0 with a TaskEvent holding the percentage, and
 * failures as what 1 with the numeric result code as a string. run() checks both inputs, prepares
 * the local file and then calls download(). download() sends a GET with a 30 s connect and 60 s
 * read timeout and hands a 200 response body to writeStream(), which copies it in 512-byte reads
 * and reports progress only in steps of at least five percent.
 */
package com.qihoo.yunpan.service;

import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 文件下载
 * 
 * @方法：
 *     <ul>
 *     <li>{@link #run()}：下载入口</li>
 *     <li>{@link #download()}：下载</li>
 *     </ul>
 * 
 */
public final class FileDownloader implements Runnable {
	/** 进度步长 */
	private final int progressStep = 5;
	/** 文件URL */
	private String url = "";
	/** 本地文件路径 */
	private String localPath = "";
	/** 消息处理对象 */
	private Handler handler = null;
	/** Service对象 */
	private Service service = null;

	/**
	 * 构造函数，文件下载
	 * 
	 * @param url
	 *            文件URL
	 * @param localPath
	 *            本地路径
	 * @param handler
	 *            消息处理对象
	 * @param service
	 *            服务对象
	 */
	public FileDownloader(String url, String localPath, Handler handler,
			Service service) {
		super();
		this.url = url;
		this.localPath = localPath;
		this.handler = handler;
		this.service = service;
	}

	/**
	 * 文件下载
	 * 
	 * @return 返回下载的状态信息
	 *         <li>0：成功
	 *         <li>-1：出错
	 *         <li>-2：StatusCode != HttpStatus.SC_OK
	 *         <li>-3：无内容
	 *         <li>-4：错误的输入流
	 *         <li>-5：写输出流错误
	 */
	private int download() {
		InputStream input = null;
		HttpClient client = null;
		int result = 0;
		try {
			HttpGet request = new HttpGet(url);
			client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					60000);
			HttpResponse response = client.execute(request);

			// A missing response, a missing status line or any status other than 200 gives -2
			// before any body is read.
			if (response == null || response.getStatusLine() == null
					|| response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				result = -2;
				return result;
			} else {
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					result = -3;
					return result;
				} else {
					input = entity.getContent();
					if (input == null) {
						result = -4;
						return result;
					} else {
						// The content length is passed so progress can be a percentage;
						// writeStream returns false for any I/O failure, and that maps to -5 here.
						boolean rc = writeStream(input,
								entity.getContentLength());
						if (rc) {
							result = 0;
						} else {
							result = -5;
						}
						return result;
					}
				}
			}
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		} finally {
			// Runs after every return path above and after an exception, so the stream is closed
			// and the client's connection manager shut down once per call.
			try {
				if (input != null) {
					input.close();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 进度更新消息
	 * 
	 * @param progress
	 *            进度百分比
	 */
	private void reportProgress(int progress) {
		TaskEvent evt = new TaskEvent("", url, progress);
		sendMessage(0, evt);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 *            消息类型
	 * @param evt
	 *            TaskEvent对象
	 */
	private void sendMessage(int msg, TaskEvent evt) {
		if (handler != null) {
			Message o = handler.obtainMessage();
			o.obj = evt;
			o.what = msg;
			o.sendToTarget();
		}
	}

	/**
	 * 发送错误消息
	 */
	private void reportError(String error) {
		sendMessage(1, new TaskEvent("", url, error));
	}

	/**
	 * 文件写入
	 * 
	 * @param instream
	 *            输入流
	 * @param contentLength
	 *            文件长度
	 * 
	 * @return <li>true:成功
	 *         <li>false:失败
	 */
	private boolean writeStream(InputStream instream, long contentLength) {
		BufferedInputStream bis = null;
		FileOutputStream writer = null;
		long totalLength = 0L;
		boolean rc = false;
		try {
			byte[] buf = new byte[512];
			bis = new BufferedInputStream(instream);
			writer = new FileOutputStream(localPath);
			int progress_old = 0;
			int progress_new = 0;
			while (true) {
				int r = bis.read(buf);
				if (r < 0) {
					reportProgress(100);
					break;
				} else {
					writer.write(buf, 0, r);
					totalLength += r;
					// Example with contentLength 1000: after 512 bytes progress_new is 51, which
					// is at least 0 + 5, so 51 is reported. After 1000 bytes it is 100, which
					// passes 51 + 5, but progress_old is capped at 99 and 99 is reported. 100 is
					// sent only at end of stream.
					progress_new = (int) ((double) totalLength
							/ (double) contentLength * 100);
					if ((progress_new >= (progress_old + progressStep))) {
						progress_old = progress_new > 99 ? 99 : progress_new;
						reportProgress(progress_old);
					}
				}
			}
			// Reached only at end of stream; any exception leaves rc false.
			rc = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rc;
	}

	/**
	 * 准备本地文件
	 * 
	 * @return <li>true:成功
	 *         <li>false:失败
	 */
	private boolean prepareLocalFile() {
		boolean rc = false;
		try {
			File file = new File(localPath);
			// An existing file is deleted rather than truncated, and the FileOutputStream in
			// writeStream creates it again. When the parent directory is missing, the directory
			// tree is created before the empty file. Any exception yields false.
			if (file.exists()) {
				file.delete();
			} else {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				} else {
					file.createNewFile();
				}
			}
			rc = true;
		} catch (Exception e) {
		}
		return rc;
	}

	@Override
	public final void run() {
		// An empty URL or path reports -1 without touching the filesystem. Only non-zero download
		// codes are reported, because a success has already sent progress 100.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
			reportError("-1");
			return;
		}
		if (prepareLocalFile()) {
			int result = download();
			if (result != 0) {
				reportError(String.valueOf(result));
			}
		} else {
			reportError("-1");
		}
	}

}
