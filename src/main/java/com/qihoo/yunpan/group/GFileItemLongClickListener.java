/*
 * Starts a selection when a row is long-pressed outside select mode. It slides the move bar in,
 * shows it, and passes the pressed row's file to showSelectionBar as a one-item list.
 */
package com.qihoo.yunpan.group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.qihoo.yunpan.group.adapter.GroupFileViewHolder;

import java.util.ArrayList;

final class GFileItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final GFileListActivity activity;

  GFileItemLongClickListener(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (!this.activity.fileAdapter.isSelectMode())
    {
      GroupFileViewHolder holder = (GroupFileViewHolder)view.getTag();
      if (holder != null)
      {
        LinearLayout operateLayout = this.activity.moveBar;
        GFileListActivity listActivity = this.activity;
        operateLayout.startAnimation(GFileListActivity.createSlideAnimation(1, 0));
        this.activity.moveBar.setVisibility(View.VISIBLE);
        ArrayList files = new ArrayList();
        files.add(holder.file);
        this.activity.showSelectionBar(files);
      }
    }
    // Returning true even when nothing was done means every long press is consumed, so no normal
    // click follows it.
    return true;
  }
}
