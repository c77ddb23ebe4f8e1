/*
 * Applies the server's directory listing to the group file list. Each response, whether success or
 * error, first posts a GFileRefreshTask for one second later to end the pull-to-refresh indicator.
 * A valid reply has errno "0", data and node_list. It is applied only when its dir_version differs
 * from the version the request was sent with, or is zero. A failed reply sets the error state, and
 * one that carries an errno also shows the matching message as a toast.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class GFileListCallback
  implements ResponseCallback<NodeList>
{
  final GFileListActivity activity;

  GFileListCallback(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  /**
   * Runs the same steps as onSuccess on one listing response.
   */
  private void handleNodeList(NodeList nodeList)
  {
    postRefreshDelayed();
    if ((nodeList != null) && ("0".equals(nodeList.errno)) && (nodeList.data != null) && (nodeList.data.node_list != null))
    {
      ArrayList<GroupFile> nodes = nodeList.data.node_list;
      if ((nodeList.requestVersion != nodeList.data.dir_version) || (nodeList.data.dir_version == 0L))
      {
        if (nodes.isEmpty())
          this.activity.setViewState(LoadState.Empty);
        Iterator<GroupFile> iterator = nodes.iterator();
        while (iterator.hasNext())
        {
          GroupFile groupFile = iterator.next();
          groupFile.gcid = this.activity.groupCloudId;
        }
        this.activity.runFileOperation(nodes, this.activity.currentFiles, nodeList.requestNid, nodeList.requestPath, this.activity.loadMore, nodeList.requestPath);
        this.activity.groupDao.updateDirVersion(String.valueOf(nodeList.data.dir_version), nodeList.requestNid);
        if (this.activity.currentNid.equals(nodeList.requestNid))
          this.activity.currentDirVersion = nodeList.data.dir_version;
      }
      else if ((this.activity.currentFiles.isEmpty()) && (nodes.isEmpty()) && (nodes.isEmpty()))
      {
        this.activity.setViewState(LoadState.Empty);
      }
    }
    else
    {
      this.activity.setViewState(LoadState.Error);
      if (nodeList != null)
        SystemUtils.showToastText(this.activity, ErrorMessages.getMessageForCode(nodeList.errno));
    }
    this.activity.updateActionButtons();
  }

  private void postRefreshDelayed()
  {
    if (this.activity.uiHandler != null)
      this.activity.uiHandler.postDelayed(new GFileRefreshTask(this), 1000L);
  }

  @Override
  public final void onError(int errorCode)
  {
    // A failed request keeps whatever list is already shown, and switches to the error state only
    // when nothing is displayed.
    postRefreshDelayed();
    if (this.activity.currentFiles.isEmpty())
      this.activity.setViewState(LoadState.Error);
  }

  @Override
  public final void onSuccess(NodeList nodeList)
  {
    postRefreshDelayed();
    if ((nodeList != null) && ("0".equals(nodeList.errno)) && (nodeList.data != null) && (nodeList.data.node_list != null))
    {
      ArrayList<GroupFile> nodes = nodeList.data.node_list;
      // For example, a request sent with version 5 that gets dir_version 5 back is skipped as
      // unchanged, while a reply with dir_version 6, or 0, is applied.
      if ((nodeList.requestVersion != nodeList.data.dir_version) || (nodeList.data.dir_version == 0L))
      {
        if (nodes.isEmpty())
          this.activity.setViewState(LoadState.Empty);
        Iterator<GroupFile> iterator = nodes.iterator();
        while (iterator.hasNext())
        {
          GroupFile groupFile = iterator.next();
          // Each node gets the activity's group cloud id before it reaches runFileOperation.
          groupFile.gcid = this.activity.groupCloudId;
        }
        this.activity.runFileOperation(nodes, this.activity.currentFiles, nodeList.requestNid, nodeList.requestPath, this.activity.loadMore, nodeList.requestPath);
        // The version is saved against the requested nid even if another directory is now shown.
        // currentDirVersion changes only when that nid is still the current one.
        this.activity.groupDao.updateDirVersion(String.valueOf(nodeList.data.dir_version), nodeList.requestNid);
        if (this.activity.currentNid.equals(nodeList.requestNid))
          this.activity.currentDirVersion = nodeList.data.dir_version;
      }
      else if ((this.activity.currentFiles.isEmpty()) && (nodes.isEmpty()) && (nodes.isEmpty()))
      {
        // An unchanged reply shows the empty state only when both the displayed list and the reply
        // have no items.
        this.activity.setViewState(LoadState.Empty);
      }
    }
    else
    {
      this.activity.setViewState(LoadState.Error);
      if (nodeList != null)
        SystemUtils.showToastText(this.activity, ErrorMessages.getMessageForCode(nodeList.errno));
    }
    this.activity.updateActionButtons();
  }
}
