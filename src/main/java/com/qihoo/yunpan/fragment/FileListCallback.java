/*
 * Handles the server's answer to a folder listing request and decides what the file screen shows
 * next. Errno "3007" sends navigation back to the root folder. An answer for a folder the user has
 * already left is only stored. An answer for the shown folder replaces currentFiles or, on
 * failure, falls back to cached rows. Most paths stop the pull-to-refresh spinners one second
 * later and clear isLoading.
 */
package com.qihoo.yunpan.fragment;

import android.app.Activity;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FileListCallback extends AuthedRequest
{
  final AllFileFrag fragment;
  private final boolean isRefresh;
  /**
   * Folder id the request was made for; on success it is compared with AllFileFrag.currentFolderId
   * to tell whether the user still shows that folder.
   */
  private final String requestFolderId;
  private final String folderId;
  /**
   * When true, a changed list in list view does not refresh the selection bar or post message 110.
   */
  private final boolean skipUpdate;

  FileListCallback(AllFileFrag fragment, Class resultClass, String url, Map params, Activity activity, boolean isRefresh, String requestFolderId, String folderId, boolean skipUpdate)
  {
    super(resultClass, url, params, activity);
    this.fragment = fragment;
    this.isRefresh = isRefresh;
    this.requestFolderId = requestFolderId;
    this.folderId = folderId;
    this.skipUpdate = skipUpdate;
  }

  // stops the pull-to-refresh animation of both views after a second
  private void finishRefresh()
  {
    if (this.fragment.handler != null)
    {
      this.fragment.handler.postDelayed(new FileListRefreshRunnable(this), 1000L);
    }
  }

  @Override
  public final void onErrorCode(int code)
  {
    // Posts message 113 after half a second only when the shown list is empty and no 113 is
    // already queued, so repeated errors do not stack it.
    if ((this.fragment.currentFiles.isEmpty()) && (!this.fragment.handler.hasMessages(113)))
      this.fragment.handler.sendEmptyMessageDelayed(113, 500L);
    if (NetworkUtil.isNetworkAvailable())
    {
      SystemUtils.showToastText(this.fragment.activity, ErrorMessages.getMessageForCode(String.valueOf(code)));
    }
    else
    {
      SystemUtils.showToastRes(this.fragment.activity, R.string.p2_none_network_check_setttings);
    }
    finishRefresh();
    // The update tips bar is hidden on any error code.
    this.fragment.loadingText.setVisibility(View.GONE);
    this.fragment.isLoading = false;
  }

  @Override
  public final void onSuccess(Object result)
  {
    FileList response = (FileList)result;
    if ((response != null) && ("3007".equals(response.errno)))
    {
      // A null path is reset to the root first, so the equals call below cannot fail.
      if (AllFileFrag.currentPath == null)
      {
        AllFileFrag.currentPath = "/";
        AllFileFrag.currentFolderId = "0";
      }
      if (!AllFileFrag.currentPath.equals("/"))
      {
        // Away from the root, list view reloads the root directly, while grid view resets to the
        // root and then switches to list view.
        if (this.fragment.viewState == ViewState.List)
        {
          AllFileFrag.currentPath = "/";
          AllFileFrag.currentFolderId = "0";
          this.fragment.loadFiles(AllFileFrag.currentFolderId, true, this.isRefresh);
          this.fragment.updateTitle(AllFileFrag.currentPath);
        }
        else if (this.fragment.viewState == ViewState.Grid)
        {
          AllFileFrag.currentPath = "/";
          AllFileFrag.currentFolderId = "0";
          this.fragment.changeViewState(ViewState.List);
        }
      }
      else
      {
        if (this.fragment.viewState == ViewState.List)
        {
          AllFileFrag.currentPath = "/";
          AllFileFrag.currentFolderId = "0";
        }
        this.fragment.loadFolder(AllFileFrag.currentFolderId, false, this.isRefresh, true);
        this.fragment.updateTitle(AllFileFrag.currentPath);
      }
      finishRefresh();
    }
    else if (!AllFileFrag.currentFolderId.equals(this.requestFolderId))
    {
      // the user has left the requested folder: only store the result
      if ((response != null) && ("0".equals(response.errno)))
      {
        // The rows are stored with null as the previous list, and neither finishRefresh nor
        // isLoading is touched on this path.
        ArrayList<YunFile> files = response.merge(response.data.node_list);
        this.fragment.startFileOperation(this.folderId, files, null, this.isRefresh);
      }
    }
    else
    {
      finishRefresh();
      if ((response != null) && ("0".equals(response.errno)))
      {
        if (this.fragment.viewState == ViewState.List)
        {
          ArrayList<YunFile> files = response.merge(response.data.node_list);
          this.fragment.startFileOperation(this.folderId, files, this.fragment.currentFiles, this.isRefresh);
          // Change is judged by size only: 5 old rows and 5 new rows with other names count as
          // unchanged, so no update is posted.
          int changed = 1;
          if (files.size() == this.fragment.currentFiles.size())
            changed = 0;
          // Assigned only after startFileOperation and the size check, because both need the old
          // list.
          this.fragment.currentFiles = files;
          if ((!this.skipUpdate) && (changed != 0))
          {
            this.fragment.updateSelectionBar();
            this.fragment.handler.sendEmptyMessageDelayed(110, 500L);
          }
        }
        else if (this.fragment.viewState == ViewState.Grid)
        {
          // An empty or missing node list in grid view shows the empty state instead of storing
          // rows.
          if ((response.data.node_list == null) || (response.data.node_list.isEmpty()))
          {
            this.fragment.setViewState(ViewState.Empty);
            AllFileFrag.currentFolderId = this.folderId;
            finishRefresh();
            this.fragment.isLoading = false;
            return;
          }
          ArrayList<YunFile> files = response.merge(response.data.node_list);
          this.fragment.startFileOperation(this.folderId, files, this.fragment.currentFiles, this.isRefresh);
          this.fragment.currentFiles = files;
        }
      }
      else
      {
        // On failure with a DAO present, if nothing is cached for the folder, the error state is
        // shown and no toast appears.
        if (this.fragment.fileDao != null)
        {
          List cachedFiles = this.fragment.fileDao.queryByPid(this.folderId);
          if ((cachedFiles == null) || (cachedFiles.size() <= 0))
          {
            this.fragment.setViewState(ViewState.Error);
            this.fragment.isLoading = false;
            return;
          }
        }
        if ((this.fragment.currentFiles.isEmpty()) && (!this.fragment.handler.hasMessages(113)))
          this.fragment.handler.sendEmptyMessage(113);
        // Errno "2006" gets no toast; any other errno shows the server's message.
        if ((response != null) && (!response.errno.equals("2006")))
        {
          SystemUtils.showToastText(this.fragment.activity, response.getErrorMsg());
        }
      }
      this.fragment.isLoading = false;
    }
  }
}
