/*
 * Downloads one URL to a local path on whichever thread runs it, sending the session user's token
 * as a cookie, and reports to an optional Handler. Progress messages (what 0) carry a
 * DownloadFileStatus with percentage and byte counts; a final what 0 message at 100 carries the
 * path actually written; failures send what 1 with progress 0. Another thread can stop the copy
 * loop with setIsRun(false), which deletes the partial file and sends no completion message. run
 * resets the counters before each download.
 */
package com.qihoo.yunpan.safebox;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.core.manager.CoreManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class YunpanDownloadFileByUrlTask
  implements Runnable
{
  public static final int DOWNLOAD_BEGIN = 2;
  public static final int DOWNLOAD_EXCEPTION_MESSAGE = 1;
  public static final int DOWNLOAD_PROGRESS_MESSAGE = 0;
  /**
   * Shared by downloadFile and publishProgress; contentLength holds the entity length, which the
   * HTTP library gives as a negative value when it is unknown.
   */
  private long contentLength = 0L;
  private Handler handler = null;
  private int progress = 0;
  private long readLength = 0L;
  private String savePath = "";
  private String url = "";

  public YunpanDownloadFileByUrlTask(String url, String savePath, Handler handler)
  {
    this.url = url;
    this.savePath = savePath;
    this.handler = handler;
  }

  /** Picks a free name of the form "name (n).ext" if the file exists, and creates the file. */
  private File prepareOutputFile(File file)
    throws IOException
  {
    if (file.exists())
    {
      String baseName = "";
      String extension = "";
      String absolutePath = file.getAbsolutePath();
      if (absolutePath != null)
      {
        int dotIndex = absolutePath.lastIndexOf(".");
        // A dot counts as an extension only after the last separator: /sd/a.txt splits into /sd/a
        // and .txt, while /sd/v1.0/readme has no extension and becomes /sd/v1.0/readme (1).
        if (dotIndex > absolutePath.lastIndexOf(File.separator))
        {
          baseName = absolutePath.substring(0, dotIndex);
          extension = absolutePath.substring(dotIndex, absolutePath.length());
        }
        else
        {
          baseName = absolutePath;
        }
      }
      // Numbers are tried upward from 1 until a free name is found, for example a (1).txt and then
      // a (2).txt.
      int i = 0;
      do
      {
        i++;
        file = new File(baseName + " (" + i + ")" + extension);
      }
      while (file.exists());
      if (!file.getParentFile().exists())
        file.getParentFile().mkdirs();
    }
    else if (!file.getParentFile().exists())
    {
      file.getParentFile().mkdirs();
    }
    // Creates the chosen file empty; downloadFile then opens it for writing.
    file.createNewFile();
    return file;
  }

  private void publishProgress()
  {
    int percent;
    if (this.contentLength != 0L)
      percent = (int)(100.0D - (double)(this.contentLength - this.readLength) / this.contentLength * 100.0D);
    else
      percent = 0;
    // Only increases are sent, and 100 is held back for the completion message in downloadFile,
    // which goes out only if the copy was not stopped.
    if ((this.progress < percent) && (percent <= 99))
    {
      this.progress = percent;
      DownloadFileStatus status = new DownloadFileStatus(this.url, this.savePath, this.progress);
      status.content_length = this.contentLength;
      status.read_length = this.readLength;
      sendMessage(this.handler, 0, status, this);
    }
  }

  private void resetCounters()
  {
    this.progress = 0;
    this.contentLength = 0L;
    this.readLength = 0L;
  }

  public static void sendMessage(Handler handler, int what, DownloadFileStatus status, YunpanDownloadFileByUrlTask task)
  {
    if (handler != null)
    {
      Message message = new Message();
      message.what = what;
      // The task rides on the status so the receiver can tell which download sent it; with no
      // handler the message is dropped.
      status.obj = task;
      message.obj = status;
      handler.sendMessage(message);
    }
  }

  /**
   * Read by the copy loop on the download thread and set through setIsRun, possibly from another
   * thread; it starts true, and run does not reset it.
   */
  private AtomicBoolean running = new AtomicBoolean(true);

  private void downloadFile() {
    InputStream inputStream = null;
    File outputFile = null;
    FileOutputStream outputStream = null;
    HttpClient httpClient = null;

    try {
      // A missing URL or save path skips the request and sends the failure message at once.
      if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.savePath)) {

        File saveFile = new File(savePath);
        httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(this.url);
        HttpShotConnector socket = new HttpShotConnector();
        Map<String, String> cookie = new HashMap<String, String>();
        // HttpShotConnector turns the token cookie map into the headers set on the request.
        String token = CoreManager.getInstance().getSession().user.yunpanUser.token;
        cookie.put("token", token);
        Map<String, String> headers = socket.setCookieMap(
				new HashMap<String, String>(), cookie);

        httpGet = (HttpGet) socket.setRequestHeaders(httpGet, headers);

        HttpResponse response = httpClient.execute(httpGet);
        int statusCode = response.getStatusLine().getStatusCode();
        // A non-2xx status is turned into an exception so it takes the same failure path as a
        // network error.
        if (statusCode < 200 || statusCode >= 300)
          throw new IOException("HTTP status " + statusCode);
        HttpEntity resEntity = response.getEntity();

        this.contentLength = resEntity.getContentLength();

        inputStream = resEntity.getContent();

        if (inputStream != null) {

          outputFile = prepareOutputFile(saveFile);
          outputStream = new FileOutputStream(outputFile);
          byte[] tempBytes = new byte[1024];

          int i = -1;

			// The flag is checked after each read of up to 1024 bytes, so a stop takes effect at
			// the next chunk.
			while (((i = inputStream.read(tempBytes)) != -1) && (running.get()))
			{
			outputStream.write(tempBytes, 0, i);
			this.readLength += i;
			publishProgress();
			}

          if (running.get()) {
            DownloadFileStatus dfs = new DownloadFileStatus(this.url,
                    outputFile.getPath(), 100);
            dfs.content_length = this.contentLength;
            dfs.read_length = this.readLength;
            sendMessage(this.handler, 0, dfs, this);
          } else {
            outputFile.delete();
          }
        }

      } else {
        sendMessage(this.handler, 1, new DownloadFileStatus(this.url,
                this.savePath, 0), this);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // outputFile is still null when the failure came before the file was created, so nothing is
      // deleted then.
      if (outputFile != null)
        outputFile.delete();
      sendMessage(this.handler, 1, new DownloadFileStatus(this.url,
              this.savePath, 0), this);
    } finally {
      // Errors while closing are ignored, so they cannot replace the message already sent to the
      // handler.
      try {
        if (httpClient != null)
          httpClient.getConnectionManager().shutdown();
        if (outputStream != null) {
          outputStream.close();
          outputStream.flush();
        }
        if (inputStream != null)
          inputStream.close();
      } catch (Exception e) {

      }
    }
  }

  @Override
  public void run()
  {
    resetCounters();
    downloadFile();
  }

  public void setIsRun(boolean isRun)
  {
    this.running.set(isRun);
  }
}
