/*
 * Turns a folder listing reply into the move screen's list. A reply counts as good only when it is
 * non-null, has errno "0" and carries data with a node_list. In that case the activity's fileList,
 * fileAdapter and list view are replaced together. Any other reply leaves the old list in place
 * and shows the message ErrorMessages gives for its errno.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.group.adapter.SimpleFileAdapter;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.http.model.GroupFileList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

final class GFileMoveListCallback
  implements ResponseCallback
{
  final GFileMoveActivity activity;

  GFileMoveListCallback(GFileMoveActivity moveActivity)
  {
    this.activity = moveActivity;
  }

  private void hideLoading()
  {
    this.activity.showListState();
  }

  /**
   * Same steps as onSuccess, applied to a reply that is already cast.
   */
  private void onNodeListLoaded(NodeList nodeList)
  {
    this.activity.showListState();
    if ((nodeList != null) && ("0".equals(nodeList.errno)) && (nodeList.data != null) && (nodeList.data.node_list != null))
    {
      ArrayList<GroupFile> nodes = nodeList.data.node_list;
      this.activity.fileList = GroupFileList.getOnlyFolder(nodes);
      // Only at the base path is the list also passed through filterExcludedFiles, before the empty check.
      if (this.activity.basePath.equals(this.activity.currentPath))
        this.activity.fileList = this.activity.filterExcludedFiles(this.activity.fileList);
      // Emptiness is checked after filtering. A folder holding only files therefore takes the
      // showEmptyState branch.
      if (this.activity.fileList.isEmpty())
      {
        this.activity.showEmptyState();
      }
      else
      {
        this.activity.showListState();
        this.activity.fileAdapter = new SimpleFileAdapter(this.activity.fileList, this.activity);
        this.activity.listView.setAdapter(this.activity.fileAdapter);
      }
    }
    else
    {
      SystemUtils.showToastText(this.activity, ErrorMessages.getMessageForCode(nodeList.errno));
    }
  }

  @Override
  public final void onError(int code)
  {
    // On a transport error only showListState runs, and no message is shown.
    this.activity.showListState();
  }

  @Override
  public final void onSuccess(Object result)
  {
    NodeList nodeList = (NodeList)result;
    // The list state is set first, so whatever state was shown before is replaced before any
    // branch runs.
    this.activity.showListState();
    if ((nodeList != null) && ("0".equals(nodeList.errno)) && (nodeList.data != null) && (nodeList.data.node_list != null))
    {
      ArrayList<GroupFile> nodes = nodeList.data.node_list;
      this.activity.fileList = GroupFileList.getOnlyFolder(nodes);
      if (this.activity.basePath.equals(this.activity.currentPath))
        this.activity.fileList = this.activity.filterExcludedFiles(this.activity.fileList);
      if (this.activity.fileList.isEmpty())
      {
        this.activity.showEmptyState();
      }
      else
      {
        this.activity.showListState();
        // A fresh adapter is made on each load, so it always wraps the current fileList object.
        this.activity.fileAdapter = new SimpleFileAdapter(this.activity.fileList, this.activity);
        this.activity.listView.setAdapter(this.activity.fileAdapter);
      }
    }
    else
    {
      // A null reply passes a null code to getMessageForCode instead of reading errno from it.
      SystemUtils.showToastText(this.activity, ErrorMessages.getMessageForCode(nodeList == null ? null : nodeList.errno));
    }
  }
}
