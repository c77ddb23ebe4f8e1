/*
 * Opens a DownloadProgressFragment for the row whose transfer button was clicked, mapping that
 * row's cursor data to a FileNode; on completion ItemTaskCallback redraws the list.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;
import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.phone.fragment.delete.DownloadProgressFragment;

class ItemActionClickListener implements View.OnClickListener {

    final FavoriteFilesFragment fragment;
    
    ItemActionClickListener(FavoriteFilesFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public void onClick(View v)
    {
        // The tag is the FavoriteItemHolder set in newView, so position is the row last bound to
        // this button.
        final int position = ((FavoriteItemHolder) v.getTag()).position;
        Cursor cursor = (Cursor) fragment.adapter.getItem(position);
        FileNode node = CursorMapper.mapCursor(cursor, new FileNode(), false);
        DownloadProgressFragment downloadProgressFragment = 
        		new DownloadProgressFragment(fragment.getActivity(), node, fragment.coreManager, new ItemTaskCallback(this));
        downloadProgressFragment.start();
    }
}
