package com.qihoo.yunpan;

import com.qihoo.yunpan.util.SystemUtils;

/**
 * Posted by FileListTask.scheduleRefresh. It calls onRefreshComplete() on both views and shows the
 * network-error toast only when showError is set.
 */
final class RefreshDoneRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        task.browse.fileListView.onRefreshComplete();
        task.browse.photoGridView.onRefreshComplete();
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
