package com.qihoo.yunpan;

import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

final class CacheUpdateThread extends Thread
{

    @Override
    public final void run()
    {
        try
        {
            // Only the first element's pid is checked, so an empty batch or a first entry without
            // a pid skips the whole save.
            if (files != null && !files.isEmpty() && !TextUtils.isEmpty(((YunFile)files.get(0)).pid))
            {
                CloudPhotoBrowse.fileDao.saveOrUpdateFiles(files);
            }
        }
        catch (Exception exception)
        {
            LogUtils.errorWithException("CloudPhotoBrowse", "updateCache", exception);
        }
        if (extra == null)
        {
        }
    }

    final CloudPhotoBrowse browse;
    private final ArrayList files;
    private final List extra;

    CacheUpdateThread(CloudPhotoBrowse cloudphotobrowse, ArrayList arraylist, List list)
    {
        super();
        browse = cloudphotobrowse;
        files = arraylist;
        extra = list;
    }
}
