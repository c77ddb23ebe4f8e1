package com.qihoo.yunpan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FileListTask extends AuthedRequest
{

    private void handleFileListResult(FileList filelist)
    {
        // i ends as 0 when the merged list has the same size as the old one, and as 1 otherwise.
        int i = 1;
        if (filelist != null && !TextUtils.isEmpty(filelist.errno) && "3007".equals(filelist.errno))
        {
            if (CloudPhotoBrowse.currentPath == null)
            {
                CloudPhotoBrowse.currentPath = "/";
            }
            if (!CloudPhotoBrowse.currentPath.equals("/"))
            {
                CloudPhotoBrowse.currentPath = "/";
                browse.loadPhotos(CloudPhotoBrowse.currentPath, true);
                browse.updateTitle(CloudPhotoBrowse.currentPath);
            } else
            {
                CloudPhotoBrowse.currentPath = "/";
                browse.loadPath(CloudPhotoBrowse.currentPath, false);
                browse.updateTitle(CloudPhotoBrowse.currentPath);
            }
            scheduleRefresh(false);
        } else
        if (!CloudPhotoBrowse.currentPath.equals(path))
        {
            if (filelist != null && "0".equals(filelist.errno) && filelist.data != null && filelist.data.node_list != null)
            {
                ArrayList arraylist = filelist.merge(filelist.data.node_list);
                browse.loadFileList(arraylist, null);
            }
        } else
        {
            scheduleRefresh(false);
            if (firstPage && !browse.handler.hasMessages(112))
            {
                browse.handler.sendEmptyMessage(112);
            }
            if (filelist != null && "0".equals(filelist.errno) && filelist.data != null && filelist.data.node_list != null)
            {
                ArrayList arraylist1 = filelist.merge(filelist.data.node_list);
                browse.loadFileList(arraylist1, browse.files);
                if (arraylist1.size() == browse.files.size())
                {
                    i = 0;
                }
                browse.files = arraylist1;
                if (browse.searchView.getText().toString().equals(""))
                {
                    if (!firstPage && i != 0)
                    {
                        browse.updateEditBar();
                        browse.handler.sendEmptyMessageDelayed(110, 500L);
                    }
                    browse.displayFiles(browse.files);
                }
                browse.handler.postDelayed(new LastRefreshTimeUpdater(this), 500L);
            } else
            {
                if (CloudPhotoBrowse.fileDao != null)
                {
                    List list = CloudPhotoBrowse.fileDao.queryChildren(cacheKey);
                    if (list == null || list.size() <= 0)
                    {
                        browse.goBack();
                        browse.prefetchVisibleImages();
                        return;
                    }
                }
                if (browse.files.isEmpty() && !browse.handler.hasMessages(113))
                {
                    browse.handler.sendEmptyMessage(113);
                }
            }
            browse.prefetchVisibleImages();
        }
    }

    /**
     * Posts a RefreshDoneRunnable 1000 ms later, and a flag of true adds the refresh-error toast.
     * With no handler nothing is posted, so the pull-to-refresh views are not ended.
     */
    private void scheduleRefresh(boolean flag)
    {
        if (browse.handler != null)
        {
            browse.handler.postDelayed(new RefreshDoneRunnable(this, flag), 1000L);
        }
    }

    /**
     * On a request failure, the first page gets message 113 after 500 ms unless one is already
     * queued. The refresh then ends with the error toast, the update tips layout is hidden, and
     * visible images are still prefetched.
     */
    @Override
    public final void onErrorCode(int i)
    {
        if (firstPage && !browse.handler.hasMessages(113))
        {
            browse.handler.sendEmptyMessageDelayed(113, 500L);
        }
        scheduleRefresh(true);
        browse.updateTipsLayout.setVisibility(View.GONE);
        browse.prefetchVisibleImages();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        byte byte0 = 1;
        FileList filelist = (FileList)obj;
        // A null currentPath is set to "/" first, so it takes the root branch below.
        if (filelist != null && !TextUtils.isEmpty(filelist.errno) && "3007".equals(filelist.errno))
        {
            if (CloudPhotoBrowse.currentPath == null)
            {
                CloudPhotoBrowse.currentPath = "/";
            }
            // Away from the root, the root is reloaded with loadPhotos(..., true); already at the
            // root, loadPath(..., false) is used. Either way the title is updated and the refresh
            // is ended without an error toast.
            if (!CloudPhotoBrowse.currentPath.equals("/"))
            {
                CloudPhotoBrowse.currentPath = "/";
                browse.loadPhotos(CloudPhotoBrowse.currentPath, true);
                browse.updateTitle(CloudPhotoBrowse.currentPath);
            } else
            {
                CloudPhotoBrowse.currentPath = "/";
                browse.loadPath(CloudPhotoBrowse.currentPath, false);
                browse.updateTitle(CloudPhotoBrowse.currentPath);
            }
            scheduleRefresh(false);
        } else
        if (!CloudPhotoBrowse.currentPath.equals(path))
        {
            if (!(filelist == null || !"0".equals(filelist.errno) || filelist.data == null || filelist.data.node_list == null))
            {
                ArrayList arraylist = filelist.merge(filelist.data.node_list);
                browse.loadFileList(arraylist, null);
            }
        } else
        {
            scheduleRefresh(false);
            // Only the first page sends 112, and hasMessages keeps at most one pending.
            if (firstPage && !browse.handler.hasMessages(112))
            {
                browse.handler.sendEmptyMessage(112);
            }
            if (filelist != null && "0".equals(filelist.errno) && filelist.data != null && filelist.data.node_list != null)
            {
                // loadFileList receives both the merged list and the old browse.files before the
                // old list is replaced.
                ArrayList arraylist1 = filelist.merge(filelist.data.node_list);
                browse.loadFileList(arraylist1, browse.files);
                int i;
                // Change is judged by size alone: old 20 and new 25 give 1, while 20 and 20 give 0
                // even if the names differ.
                if (arraylist1.size() != browse.files.size())
                {
                    i = byte0;
                } else
                {
                    i = 0;
                }
                browse.files = arraylist1;
                // While search text is typed, the shown list is left alone, but browse.files is
                // still replaced.
                if (browse.searchView.getText().toString().equals(""))
                {
                    // On later pages a size change also updates the edit bar and sends message 110
                    // after 500 ms.
                    if (!firstPage && i != 0)
                    {
                        browse.updateEditBar();
                        browse.handler.sendEmptyMessageDelayed(110, 500L);
                    }
                    browse.displayFiles(browse.files);
                }
                browse.handler.postDelayed(new LastRefreshTimeUpdater(this), 500L);
            } else
            {
                // Failed or empty reply: if there are no cached children under cacheKey, goBack is
                // called; otherwise an empty browse.files sends message 113 unless one is already
                // queued.
                if (CloudPhotoBrowse.fileDao != null)
                {
                    List list = CloudPhotoBrowse.fileDao.queryChildren(cacheKey);
                    if (list == null || list.size() <= 0)
                    {
                        browse.goBack();
                    } else
                    if (browse.files.isEmpty() && !browse.handler.hasMessages(113))
                    {
                        browse.handler.sendEmptyMessage(113);
                    }
                } else
                if (browse.files.isEmpty() && !browse.handler.hasMessages(113))
                {
                    browse.handler.sendEmptyMessage(113);
                }
            }
            browse.prefetchVisibleImages();
        }
    }

    final CloudPhotoBrowse browse;
    /**
     * Key for this folder's cached children, used when the reply has no usable list.
     */
    private final String cacheKey;
    /**
     * Only a first-page reply sends message 112, and only a first-page request failure sends 113.
     */
    private final boolean firstPage;
    /**
     * The folder this request asked for, compared with currentPath to detect stale replies.
     */
    private final String path;

    FileListTask(CloudPhotoBrowse cloudphotobrowse, Class class1, String s, Map map, Activity activity, String s1, String s2, boolean flag)
    {
        super(class1, s, map, activity);
        browse = cloudphotobrowse;
        path = s1;
        cacheKey = s2;
        firstPage = flag;
    }
}
