package com.qihoo.yunpan;

import android.util.Pair;

import com.qihoo.yunpan.filegroup.YunFileNameComparator;

import java.util.ArrayList;
import java.util.Collections;

final class PhotoListLoadThread extends Thread
{

    @Override
    public final void run()
    {
        if (CloudPhotoBrowse.fileDao != null)
        {
            ArrayList arraylist = CloudPhotoBrowse.fileDao.queryChildren(path);
            Collections.sort(arraylist, new YunFileNameComparator(1));
            try
            {
                // Waits 100 ms before posting; an interrupt is only printed, and the result is
                // still sent.
                Thread.sleep(100L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            browse.handler.obtainMessage(114, new Pair(arraylist, Boolean.valueOf(refresh))).sendToTarget();
        }
    }

    final CloudPhotoBrowse browse;
    private final String path;
    private final boolean refresh;

    PhotoListLoadThread(CloudPhotoBrowse cloudphotobrowse, String s, boolean flag)
    {
        super();
        browse = cloudphotobrowse;
        path = s;
        refresh = flag;
    }
}
