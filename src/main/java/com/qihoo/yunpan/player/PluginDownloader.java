/*
 * Starts a DownloadThread as soon as it is constructed and turns the thread's events into handler
 * messages. Progress runs from 15 at start up to 100 at finish. The static cancelled flag is
 * shared with every download thread.
 */
package com.qihoo.yunpan.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.AppConfig;

import java.io.File;

/**
 * 播放插件下载器
 *
 */
public class PluginDownloader {
	/**
	 * MSG_ERROR carries the exception; the other codes carry an Integer.
	 */
	public final static int MSG_START = 100001;
	public final static int MSG_PROGRESS = 100002;
	public final static int MSG_FINISH = 100003;
	public final static int MSG_ERROR = 100004;
	
	/**
	 * The bar starts at 15, and download progress fills the remaining 85 points.
	 */
	public final static int PROGRESS_OFFSET = 15;
	public final static int PROGRESS_FULL = 100;
	
	public final static String currentPluginPath = AppConfig.storageDir.getAbsolutePath() + File.separator + "player_plugin.apk";
	
	private String url = "";
	private Handler handler = null;
	/**
	 * Static and volatile, so cancel() from any thread is seen by the running download thread.
	 */
	public static volatile boolean cancelled = false;
	
	public PluginDownloader(Context context, String url, Handler handler) {
		super();
		this.url = url;
		this.handler = handler;
		startDownload(this.url);
	}

	void startDownload(String url) {
		Thread t = new DownloadThread(this, url);
		t.start();		
	}
		
	void reportProgress(long total, int done) {
		// An unknown or zero length sends nothing, which also avoids dividing by zero.
		if (total <= 0) {
			return;
		}
		float adjust = ((float)PROGRESS_FULL-(float)PROGRESS_OFFSET);
		float ratio = (float)done / (float)total;
		// Example: 3000 of 4000 bytes gives 0.75 × 85 = 63.75, cast to 63, plus 15 = 78.
		int display = (int) (ratio * adjust) + PROGRESS_OFFSET;
		sendMessage(MSG_PROGRESS, display);
	}
	
	void reportStartProgress() {
		sendMessage(MSG_PROGRESS, PROGRESS_OFFSET);
	}
	
	void reportDone() {
		sendMessage(MSG_FINISH, PROGRESS_FULL);		
	}
	
	public static void cancel() {
		cancelled = true;
	}
		
	void sendMessage(int msgCode, Object obj) {
		// Without a handler, every message is dropped, but the download still runs.
		if (handler != null) {
			Message msg = new Message();
			msg.what = msgCode;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}	
}
