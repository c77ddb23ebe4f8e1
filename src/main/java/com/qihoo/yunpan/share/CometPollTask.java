/*
 * Runs a long-poll HTTP GET on a background AsyncTask and passes the response stream to a
 * CometReaderThread. That thread calls back into this task to close the link or to restart the
 * poll. The fields hold the open connection, the streams, the reader and the timer.
 * closeConnections releases whichever of these are set and nulls each one, so it can be called
 * again at any point. doInBackground runs startPolling once. If that fails, closeAndReport tells
 * the server the link is closed and posts the result to the handler.
 */
package com.qihoo.yunpan.share;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.SendFileActivity;
import com.qihoo.yunpan.http.model.GeneralInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Timer;

public final class CometPollTask extends AsyncTask 
{
    HttpURLConnection connection = null;

    OutputStream outputStream = null;

    PrintWriter writer = null;

    InputStream inputStream = null;

    CometReaderThread reader = null;
    Timer heartbeatTimer = null;

    Handler handler = null;

    /**
     * startPolling returns false without connecting while this is null or empty.
     */
    String key = "";

    public CometPollTask(Handler handlerArg, String keyArg) 
    {
        handler = handlerArg;
        key = keyArg;
    }

    /**
     * 关闭远程通知
     */
    final void closeAndReport() 
    {
        closeConnections();

        // The close request is sent only when the static SendFileActivity.qrCodeInfo is set and a
        // handler was given. This method can run on the task thread or on the reader thread, and
        // Handler.sendMessage queues the message on the handler's own looper.
        if (SendFileActivity.qrCodeInfo != null && handler != null) 
        {
            new PhoneSyncApi();
            GeneralInfo closeInfo = PhoneSyncApi
                    .closeLink(SendFileActivity.qrCodeInfo);
            if (closeInfo != null) 
            {
                Message msg = new Message();
                // Message code 203 carries the errmsg text from the close response. If closeLink
                // returns null, nothing is posted.
                msg.what = 203;
                msg.obj = closeInfo.errmsg;
                handler.sendMessage(msg);
            }
        }
    }

    public final boolean startPolling() 
    {
        boolean bRet = false;

        if (key == null || key.equals("")) 
        {
            return bRet;
        }

        try 
        {
            // The host comes from the system property "yunpan.server" and falls back to the
            // default shown. The key and the platform tag go into the query string.
            URL cometUrl = new URL("http://" + System.getProperty("yunpan.server", "comet.cloud-drive.example") + "/PhoneSyncPc/poll?key=" + key + "&from=android");
            connection = (HttpURLConnection) cometUrl.openConnection();
            connection.setConnectTimeout(15000);
            // The read timeout of 300000 ms (five minutes) lets the server hold the request open
            // while it waits for an event. Connecting is limited to 15 seconds.
            connection.setReadTimeout(300000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setDoInput(true);
            connection.connect();
            // getInputStream blocks until the response starts. The method returns true only after
            // the reader thread is running on this stream.
            inputStream = connection.getInputStream();

            reader = new CometReaderThread(this, inputStream);
            reader.start();
            bRet = true;
        } 
        catch (SocketTimeoutException e) 
        {
            // Each failure path releases whatever part of the connection was already opened, and
            // the method returns false.
            e.printStackTrace();
            closeConnections();
        } 
        catch (MalformedURLException e) 
        {
            e.printStackTrace();
            closeConnections();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            closeConnections();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            closeConnections();
        }
        return bRet;
    }
    
    /**
     * 关闭所有和远程手机连接通道
     * @return 全部关闭返回true，有未关闭的链接返回false
     */
    public final boolean closeConnections() 
    {
        // Returns true only if every step ran without an exception. If a step throws, the fields
        // after it stay set.
        boolean bRet = false;
        try 
        {
            // The reader is flagged and interrupted before its input stream is closed underneath
            // it.
            if (reader != null) 
            {
                reader.stopReading();
                reader.interrupt();
                reader = null;
            }
            if (writer != null) 
            {
                writer.close();
                writer = null;
            }
            if (outputStream != null) 
            {
                outputStream.close();
                outputStream = null;
            }
            if (inputStream != null) 
            {
                inputStream.close();
                inputStream = null;
            }
            if (heartbeatTimer != null) 
            {
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }
            if (connection != null) 
            {
                connection.disconnect();
                connection = null;
            }
            bRet = true;
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return bRet;
    }

    @Override
	protected final Object doInBackground(Object... arg0) 
    {
        // The result is boxed as a Boolean because the raw AsyncTask returns Object.
        boolean bRet = false;
        bRet = startPolling();
        
        if (!bRet)
        {
            closeAndReport();
        }
        
        return Boolean.valueOf(bRet);
    }
}
