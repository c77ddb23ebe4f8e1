/*
 * Carries out an action chosen from a file row's menu on the file in the adapter's selectedHolder,
 * and does nothing when no holder is selected. Action 0 opens the move bar, 1 downloads, 2 asks
 * for delete confirmation, and 3 opens the options dialog.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.util.ArrayList;
import java.util.HashMap;

final class GFileMenuListener
  implements ActionMenuListener
{
  final GFileListActivity activity;

  GFileMenuListener(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  @Override
  public final void onActionSelected(int position, int action)
  {
    if (this.activity.fileAdapter.selectedHolder != null)
    {
      GroupFile groupFile = this.activity.fileAdapter.selectedHolder.file;
      switch (action)
      {
      case 0:
      {
        // Each action wraps the single file in the list or map that the activity's bulk methods
        // take.
        ArrayList saveList = new ArrayList();
        saveList.add(groupFile);
        this.activity.showMoveBar(saveList);
        break;
      }
      case 1:
      {
        ArrayList<GroupFile> downloadList = new ArrayList();
        downloadList.add(groupFile);
        // A folder is selected and goes through downloadSelected's confirmation before
        // downloading. A single file starts its download task at once.
        if (groupFile.isFolder())
        {
          this.activity.showSelectionBar(downloadList);
          this.activity.downloadSelected();
          break;
        }
        new GroupFileDownloadTask(this.activity.activity, this.activity.currentPath, downloadList).execute(new String[] { "" });
        break;
      }
      case 2:
      {
        HashMap deleteMap = new HashMap();
        // The delete map is keyed by nid, the same key the selection map uses.
        deleteMap.put(groupFile.nid, groupFile);
        this.activity.showSelectionCountDialog(deleteMap);
        break;
      }
      case 3:
        this.activity.showFileOptionsDialog(groupFile);
        break;
      default:
        break;
      }
    }
  }
}
