/*
 * Toggles a row's selection using the holder tag of the clicked view, and enters or leaves the
 * fragment's select mode as needed.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;
import android.view.View;

class FileSelectClickListener implements View.OnClickListener {
    final FavoriteFilesFragment fragment;
    
    FileSelectClickListener(FavoriteFilesFragment fragment1) 
    {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view)
    {
        // The key is column 4 of the cursor at the holder's position, the same key the adapter
        // stores.
        final int position = ((FavoriteItemHolder)view.getTag()).position;
        String key = ((Cursor)fragment.adapter.getItem(position)).getString(4);
        FavoriteFileAdapter adapter = fragment.adapter;
        // With exactly one key selected, tapping that key while mode is 4 calls switchMode(0)
        // instead of emptying the selection; e.g. selected {a}: tapping a exits, tapping b makes
        // {a,b}.
        if(adapter.getSelectedCount() == 1)
        {
            if(fragment.adapter.getSelectedKeys().contains(key))
            {
                if(fragment.mode == 4)
                {
                    fragment.switchMode(0);
                    return;
                }
                adapter.toggleSelection(key);
                fragment.updateMenuTexts();
                adapter.notifyDataSetChanged();
            }
            else
            {
                adapter.toggleSelection(key);
                fragment.updateMenuTexts();
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            // With zero or several keys selected, switch to mode 4 first if the adapter is not in
            // select mode, then toggle.
            if(!adapter.isSelectMode())
            {
                fragment.switchMode(4);
            }
            adapter.toggleSelection(key);
            fragment.updateMenuTexts();
            adapter.notifyDataSetChanged();
        }
    }
}
