package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

final class DeleteLocalFilesThread extends Thread
{

    @Override
    public final void run()
    {
        try
        {
            for (Iterator iterator = files.iterator(); iterator.hasNext();)
            {
                YunFile yunfile = (YunFile)iterator.next();
                CloudPhotoBrowse.fileDao.deleteByNid(yunfile.nid);
                CloudPhotoBrowse.accountDao.removeByNid(yunfile.nid);
                // The database rows are removed even when no SD card is mounted; only the file
                // delete is skipped.
                if (!SystemUtils.isSdCardMounted())
                {
                    continue;
                }
                String dataDir = String.valueOf(AppConfig.getDataDir());
                File file = new File((new StringBuilder(dataDir)).append(yunfile.name).toString());
                // A name such as "../x" resolves outside the data directory and is skipped.
                if (!isWithinDir(new File(dataDir), file))
                {
                    continue;
                }
                if (file.exists())
                {
                    file.delete();
                }
            }

        }
        catch (Exception exception) { }
    }

    private static boolean isWithinDir(File dir, File file) throws IOException
    {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator stops a sibling from matching: "/sdcard/app2/x" does not start
        // with "/sdcard/app/".
        if (!dirPath.endsWith(File.separator))
        {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    final CloudPhotoBrowse browse;
    private final ArrayList files;

    DeleteLocalFilesThread(CloudPhotoBrowse cloudphotobrowse, ArrayList arraylist)
    {
        super();
        browse = cloudphotobrowse;
        files = arraylist;
    }
}
