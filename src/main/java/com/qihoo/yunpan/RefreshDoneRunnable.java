package com.qihoo.yunpan;

import com.qihoo.yunpan.util.SystemUtils;

/**
 * Posted by FileListTask.scheduleRefresh. It calls o() on both views and shows the network-error
 * toast only when showError is set.
 */
final class RefreshDoneRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        task.browse.fileListView.o();
        task.browse.photoGridView.o();
        if (showError)
        {
            SystemUtils.showToastRes(task.browse, R.string.p2_none_network_refresh_error);
        }
    }

    final FileListTask task;
    private final boolean showError;

    RefreshDoneRunnable(FileListTask filelisttask, boolean flag)
    {
        super();
        task = filelisttask;
        showError = flag;
    }
}
