/*
 * A long press on a row runs the fragment's itemSelectListener with the row view, whose tag is the
 * row holder, and returns true so the long press counts as consumed.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.AdapterView;

class FileLongClickListener implements AdapterView.OnItemLongClickListener
{
    final FavoriteFilesFragment fragment;
    
    FileLongClickListener(FavoriteFilesFragment fragment1) 
    {
        fragment = fragment1;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		fragment.itemSelectListener.onClick(view);
		return true;
	}
}
