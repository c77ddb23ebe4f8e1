/*
 * Handles a tap on an album row of AlbumActivity. It looks up the tapped PhotoAlbumGroup, flips
 * its selection, refreshes the select button and then redraws the grid.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

final class AlbumItemClickListener extends DebouncedItemClickListener
{

    @Override
    public final void onDebouncedItemClick(View view, int i)
    {
        // A null list, a negative position or one past the end is ignored, and so is a null entry.
        if (activity.albumGroups != null && i >= 0 && i < activity.albumGroups.size())
        {
            PhotoAlbumGroup photoalbumgroup = activity.albumGroups.get(i);
            if (photoalbumgroup != null)
            {
                activity.toggleSelection(photoalbumgroup);
                activity.updateSelectButton();
                activity.albumAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity albumactivity)
    {
        super();
        activity = albumactivity;
    }
}
