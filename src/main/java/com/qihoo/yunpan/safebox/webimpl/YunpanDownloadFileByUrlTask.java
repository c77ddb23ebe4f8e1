/*
 * Downloads one URL with an HTTP GET to a local file on the thread that runs it, reporting through
 * an optional Handler. doStart adds the account session token to the request through
 * HttpShotConnector and rejects non-2xx statuses. It then picks a free name with createFileForSave
 * and copies the body in 1 KB chunks while reportProgress posts rising percentages up to 99.
 * Success sends a final progress message at 100 with the written path. An exception deletes the
 * partial file and sends DOWNLOAD_EXCEPTION_MESSAGE. setIsRun(false) stops the copy and deletes
 * the partial file without a message.
 */
package com.qihoo.yunpan.safebox.webimpl;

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

/**
 * 根据url下载文件到本地
 */
public class YunpanDownloadFileByUrlTask implements Runnable
{
    
    // 下载文件的url
    private String url = "";
    
    private String savePath = "";// 文件下载后保存位置
    
    private Handler handler = null;
    
    // 上一次记录的下载百分比
    private int lastPercent = 0;
    
    private long contentLength = 0;// 服务器文件总长度
    
    private long readLength = 0;// 下载完毕总长度
    
    public static final int DOWNLOAD_PROGRESS_MESSAGE = 0;// 刷新进度条
    
    public static final int DOWNLOAD_EXCEPTION_MESSAGE = 1;// 下載出錯
    
    public static final int DOWNLOAD_BEGIN = 2;// 开始下载
    
    /**
     * Atomic, so a stop set from another thread is seen by the copy loop. run resets the counters
     * but not this flag.
     */
    private AtomicBoolean running = new AtomicBoolean(true);// 是否下载中
    
    /**
     * 构造方法
     * 
     * @param paramURL
     *            下载地址
     * @param path
     *            本地保存位置
     * @param handler
     *            接收下载状态消息
     */
    public YunpanDownloadFileByUrlTask(String paramURL, String path, Handler handler)
    {
        this.url = paramURL;
        this.savePath = path;
        this.handler = handler;
    }
    
    public void setIsRun(boolean paramBoolean)
    {
        this.running.set(paramBoolean);
    }
    
    public void run()
    {
        doResume();
        doStart();
    }
    
    private void doResume()
    {
        this.lastPercent = 0;
        this.contentLength = 0;
        this.readLength = 0;
    }
    
    private void doStart()
    {
        InputStream input = null;
        FileOutputStream output = null;
        HttpClient httpClient = null;
        // A missing URL or save path fails at once with progress 0, before any request.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath))
        {
            sendMessage(handler, DOWNLOAD_EXCEPTION_MESSAGE, new DownloadFileStatus(url, savePath, 0), this);
            return;
        }
        
        File file = null;
        try
        {
            httpClient = new DefaultHttpClient();
            
            HttpGet httpGet = new HttpGet(url);
            
            // 设置附加头
            Map<String, String> map = new HashMap<String, String>();
            // A missing account or session throws here, inside the try, and ends as the exception
            // message.
            map.put("token", CoreManager.getInstance().getAccountManager().account.session.token);
            HttpShotConnector connector = new HttpShotConnector();
            // 设置cookie到get
            httpGet = (HttpGet) connector.setRequestHeaders(httpGet,
                    connector.setCookieMap(new HashMap<String, String>(), map));
            
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // A status outside 200–299 becomes an IOException, so the catch block reports it like
            // any other failure.
            if (statusCode < 200 || statusCode >= 300)
            {
                throw new IOException("HTTP status " + statusCode);
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            // 文件总长度
            contentLength = httpEntity.getContentLength();
            input = httpEntity.getContent();
            
            // A null stream ends the task before any file is created and sends no message.
            if (input == null)
            {
                return;
            }
            
            // 如果文件存在，重命名
            file = createFileForSave(new File(savePath));
            
            // Bytes go to the possibly renamed file. Progress messages carry the requested
            // savePath; the completion message carries the path actually written.
            output = new FileOutputStream(file);
            
            byte[] arrayOfByte = new byte[1024];
            int readLen = 0;
            while (true)
            {
                readLen = input.read(arrayOfByte);
                // Checking the flag after each read stops within one chunk; the chunk just read is
                // not written.
                if (readLen == -1 || !running.get())
                {
                    break;
                }
                output.write(arrayOfByte, 0, readLen);
                readLength += readLen;
                
                reportProgress();
            }
            
            // 下载结束
            if (running.get())
            {
                // Reached only after an unstopped copy. reportProgress never sends 100, so this is
                // the single completion signal.
                DownloadFileStatus dfs = new DownloadFileStatus(url, file.getAbsolutePath(), 100);
                dfs.content_length = contentLength;
                dfs.read_length = readLength;
                sendMessage(handler, DOWNLOAD_PROGRESS_MESSAGE, dfs, this);
            }
            else
            {
                // 下载已取消，删除文件
                file.delete();
            }
            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // file is still null when the failure came before createFileForSave. The message
            // carries the requested savePath, not a renamed one.
            if (file != null)
            {
                file.delete();
            }
            sendMessage(handler, DOWNLOAD_EXCEPTION_MESSAGE, new DownloadFileStatus(url, savePath, 0), this);
        }
        finally
        {
            // Errors while closing are swallowed, so they cannot add a second outcome.
            try
            {
                if (null != httpClient)
                {
                    httpClient.getConnectionManager().shutdown();
                }
                if (null != output)
                {
                    output.close();
                    output.flush();
                }
                if (null != input)
                {
                    input.close();
                }
            }
            catch (Exception e)
            {
            }
        }
    }
    
    /**
     * 创建保存文件，文件已存在时在文件名后追加序号
     */
    private File createFileForSave(File file) throws IOException
    {
        // Adds a counter before the extension until the name is unused. For example, an existing
        // "a.txt" gives "a (1).txt", then "a (2).txt". A file name without a dot gets the counter
        // at the end.
        if (file.exists())
        {
            // 文件原名
            String fileNameOrignal = "";
            // 文件扩展名
            String fileNameExtension = "";
            String name = file.getAbsolutePath();
            if (name != null)
            {
                int index = name.lastIndexOf(".");
                // Example: in /d/a.b/readme the last dot comes before the last separator. The
                // whole path is then the base, and renaming gives "/d/a.b/readme (1)".
                if (index > name.lastIndexOf(File.separator))
                {
                    fileNameOrignal = name.substring(0, index);
                    fileNameExtension = name.substring(index, name.length());
                }
                else
                {
                    fileNameOrignal = name;
                }
            }
            
            // 追加序号直到文件名不重复
            int rename = 0;
            do
            {
                rename++;
                file = new File(fileNameOrignal + " (" + rename + ")" + fileNameExtension);
            }
            while (file.exists());
            
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
        }
        else
        {
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
        }
        
        // File.createNewFile returns false rather than throwing if the name was taken in the
        // meantime.
        file.createNewFile();
        return file;
    }
    
    /**
     * Messages go out only when the percent rises and is at most 99, each carrying the requested
     * savePath.
     */
    private void reportProgress()
    {
        int nowCompletePercent = 0;
        if (contentLength != 0)
        {
            // 100 minus the unread share: with contentLength 4096 and readLength 1024, the result
            // is 100 - 75 = 25. An unknown length of -1 gives a large negative value, so no
            // progress is sent.
            nowCompletePercent = (int) (100.0D - (double) (contentLength - readLength) / contentLength * 100.0D);
        }
        
        // 当进度为100是，自动下载完毕后，会在外面更新进度。这里不更新进度
        if (lastPercent < nowCompletePercent && nowCompletePercent <= 99)
        {
            lastPercent = nowCompletePercent;
            DownloadFileStatus dfs = new DownloadFileStatus(url, savePath, lastPercent);
            dfs.content_length = contentLength;
            dfs.read_length = readLength;
            sendMessage(handler, DOWNLOAD_PROGRESS_MESSAGE, dfs, this);
        }
    }
    
    /**
     * 发送下载状态消息
     */
    public static void sendMessage(Handler handler, int what, DownloadFileStatus obj, YunpanDownloadFileByUrlTask task)
    {
        if (handler != null)
        {
            Message msg = new Message();
            // 当what为DOWNLOAD_EXCEPTION_MESSAGE时，表示异常消息
            msg.what = what;
            // The status carries the sending task, so the receiver can reach it, for example to
            // call setIsRun.
            obj.obj = task;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }
    
}
