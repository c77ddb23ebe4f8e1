/*
 * A TimerTask that writes a fixed heartbeat string to its PrintWriter and flushes it on each run.
 * It does nothing when the writer is null.
 */
package com.qihoo.yunpan.share;

import java.io.PrintWriter;
import java.util.TimerTask;

public final class HeartbeatTask extends TimerTask 
{
    final CometPollTask owner;
    PrintWriter writer = null;
    private HeartbeatTask(CometPollTask ownerArg, PrintWriter writerArg) 
    {
        super();
        owner = ownerArg;
        writer = writerArg;
    }
    
    /**
     * 通过PrintWriter发送心跳包
     */
    @Override
    public final void run() 
    {
        if (writer != null) 
        {
            writer.print("**39000000101356433677500");
            writer.flush();
        }
    }
}
