/*
 * Worker thread that downloads the plugin APK over HTTP into PluginDownloader.currentPluginPath.
 * It reports start, progress, finish or error to its owner, which forwards them to the handler. It
 * checks the shared cancelled flag after each read.
 */
package com.qihoo.yunpan.player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载播放器插件的执行线程
 *
 */
class DownloadThread extends Thread {
	
	final PluginDownloader owner;
	final String url;
	
	DownloadThread(PluginDownloader owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		// MSG_START carries 0 as its object; the first progress value follows from
		// reportStartProgress.
		owner.sendMessage(PluginDownloader.MSG_START, 0);
		// Clears the shared flag, so a cancel left over from an earlier download doesn't stop this
		// one.
		PluginDownloader.cancelled = false;
		
		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection connection = null;		
		
		try {

			// Shows 15 before the connection opens, so the bar moves while the connection is set
			// up.
			owner.reportStartProgress();
			URL downloadUrl = new URL(url);
	        int totalSize = 0;
	        int readSize = 0;
	        int isize = 0;
	        byte buffer[] = new byte[1024];
	        
			connection = (HttpURLConnection) downloadUrl.openConnection();
            // This is -1 when the server sends no length, and reportProgress then stays silent
            // until the download is done.
            totalSize = connection.getContentLength();
            is = connection.getInputStream();
            File file = new File(PluginDownloader.currentPluginPath);

            // An old plugin file is removed so the new one starts empty. When there is no file,
            // the parent directories are created first.
            if (file.exists())
            {
            	file.delete();
            }else if (!file.getParentFile().exists()){
            	file.getParentFile().mkdirs();
            }
            
            file.createNewFile();
            os = new FileOutputStream(file);
            
            // read & write into the file
            while ((isize = is.read(buffer)) > 0) {
            	// When cancelled, the thread returns without MSG_FINISH, and the chunk just read
            	// is not written. The finally block still closes the streams, and the partial file
            	// stays on disk.
            	if (PluginDownloader.cancelled) {
            		// cancelled: no finish message
            		return;
            	}
            	
            	readSize += isize;
                os.write(buffer, 0, isize);          
                // Example: after 1024 of 4096 bytes, this reports 15 + (int)(0.25 × 85) = 36.
                owner.reportProgress(totalSize, readSize);
            }
            
            // Sends MSG_FINISH with 100 only after the stream ends without a cancel.
            owner.reportDone();
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// The exception itself is the message object, so the handler can read its details.
			owner.sendMessage(PluginDownloader.MSG_ERROR, e);
		}finally {
			// Dispose
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}				
		}
		
	}
	
}
