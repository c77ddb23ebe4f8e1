package com.qihoo.yunpan;

import com.qihoo.yunpan.util.TimeUtils;

final class LastRefreshTimeUpdater
    implements Runnable
{

    @Override
    public final void run()
    {
        // Any exception, from formatting or from either view, is swallowed, so the grid label
        // stays unchanged if the list label fails.
        try
        {
            task.browse.fileListView.setLastRefreshTimeLabel(String.format(task.browse.getString(R.string.pull_to_refresh_last_time, new Object[] {
                TimeUtils.formatCurrentTime()
            })));
            task.browse.photoGridView.setLastRefreshTimeLabel(String.format(task.browse.getString(R.string.pull_to_refresh_last_time, new Object[] {
                TimeUtils.formatCurrentTime()
            })));
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    final FileListTask task;

    LastRefreshTimeUpdater(FileListTask filelisttask)
    {
        super();
        task = filelisttask;
    }
}
