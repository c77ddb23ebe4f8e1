/*
 * Reads one complete long-poll response from the given stream, parses it as JSON into a
 * QRCodeLongInfo, and acts on its type through the owning CometPollTask. A "close" response closes
 * the link and reports it. A "timeout" response tears the connection down and opens a new poll,
 * which starts a new reader. In every path the loop ends after the first response, so each thread
 * handles exactly one reply.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.QRCodeLongInfo;
import com.qihoo.yunpan.json.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 远程链接关闭线程
 *
 */
public final class CometReaderThread extends Thread 
{

    final CometPollTask owner;
    InputStream input = null;
    /**
     * Volatile because stopReading is called from another thread through closeConnections, and
     * this thread must see the change.
     */
    private volatile boolean running = true;


    public CometReaderThread(CometPollTask ownerArg, InputStream inputArg) 
    {
        super();
        owner = ownerArg;
        input = inputArg;
    }
    
    /**
     * 该线程是否继续运行
     * @return 继续运行返回true
     */
    private boolean isRunning() 
    {
        return running;
    }

    /**
     * 结束该线程运行
     */
    public final void stopReading() 
    {
        this.running = false;
    }
    
    /**
     * 读取远程链接关闭的线程通信
     */
    @Override
	public final void run() 
    {
        byte[] bBuff = new byte[1024];
        int bLen = 0;

        try 
        {
            while ((input != null) && isRunning()) 
            {
                ByteArrayOutputStream outputstream = new ByteArrayOutputStream();

                // Reads until end of stream, so the whole body is buffered before it is parsed.
                // This returns only when the server completes its response.
                while ((bLen = input.read(bBuff)) != -1) 
                {
                    outputstream.write(bBuff, 0, bLen);
                }

                String sUtf8 = new String(outputstream.toByteArray(), AppConfig.CHARSET_NAME);
                QRCodeLongInfo rspLongInfo = JsonParser.getInstance().parse(QRCodeLongInfo.class, sUtf8);
                outputstream.close();

                // Only errno "0" or "30003" with a non-null type is acted on.
                if (rspLongInfo != null && (rspLongInfo.errno.equals("0") || rspLongInfo.errno.equals("30003"))
                    && rspLongInfo.type != null) 
                {
                    if (rspLongInfo.type.equals("close")) 
                    {
                        owner.closeAndReport();
                        break;
                    } 
                    else if (rspLongInfo.type.equals("timeout")) 
                    {
                        //连接超时，关闭后重新连接
                        owner.closeConnections();
                        // closeConnections has just flagged and interrupted this very thread.
                        // startPolling then opens a fresh connection and starts a fresh reader,
                        // and this thread exits through the break.
                        owner.startPolling();
                        break;
                    }
                }
                // Any other response, or an unknown type, ends the thread without reopening the
                // poll.
                break;
            }
        } 
        catch (IOException e) 
        {
            // A read failure, such as the stream being closed by closeConnections, ends the thread
            // quietly.
            e.printStackTrace();
        }
    }
}
