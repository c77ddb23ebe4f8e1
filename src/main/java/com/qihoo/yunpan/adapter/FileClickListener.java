/*
 * Handles a click on a file row's arrow outside selection mode. It records the clicked row as the
 * adapter's selected holder and position, opens the action menu at the arrow, and refreshes the
 * list so the arrow shows its pressed background.
 */
package com.qihoo.yunpan.adapter;

import android.view.View;

final class FileClickListener
implements View.OnClickListener
{
	final CloudFileListAdapter adapter;

	FileClickListener(CloudFileListAdapter cloudFileListAdapter)
	{
		this.adapter = cloudFileListAdapter;
	}

    @Override
    public final void onClick(View v)
    {
    	if (!this.adapter.selectionMode)
    	{
	      CloudFileItemHolder holder = (CloudFileItemHolder)v.getTag();
	      if (holder != null)
	      {
		        // A new holder is filled rather than keeping the row's own, because the row's
		        // holder is rebound to another file when the row is recycled.
		        this.adapter.selectedHolder = new CloudFileItemHolder(this.adapter);
		        this.adapter.selectedHolder.thumbView = holder.thumbView;
		        this.adapter.selectedHolder.arrowView = holder.arrowView;
		        this.adapter.selectedHolder.nameView = holder.nameView;
		        this.adapter.selectedHolder.sizeView = holder.sizeView;
		        this.adapter.selectedHolder.timeView = holder.timeView;
		        this.adapter.selectedHolder.file  = holder.file;
		        this.adapter.selectedHolder.position  = holder.position;
		        this.adapter.selectedPosition = holder.position;
		        this.adapter.actionListener.showMenu(v);
		        this.adapter.notifyDataSetChanged();
	      }
    	}
    }
}
