/*
 * Applies the result of loading favorite files into a FavoriteFilesFragment: a non-empty cursor is
 * bound and shown with a file count, while a null or empty result shows the empty state; a failure
 * goes to showError.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;
import android.view.View;

import com.qihoo.yunpan.core.util.ResultCallback;

class FilesLoadCallback implements ResultCallback
{
    final FavoriteFilesFragment fragment;
    
    FilesLoadCallback(FavoriteFilesFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public Object onSuccess(Object data)
    {
        // refreshList runs before the isAdded check, so it happens even for a detached fragment.
        fragment.refreshList();
        // A detached fragment has no activity, so getActivity().getString below would fail.
        if(fragment.isAdded())
        {
            Cursor result = (Cursor) data;
            if(result == null)
            {
                fragment.setViewState(FavoriteViewState.Empty);
            }
            else 
            {
                if(result.getCount() == 0)
                {
                    fragment.bindCursor(null);
                    // The empty cursor is never handed to the adapter, so it is closed here after
                    // the list is unbound with null.
                    result.close();
                    fragment.setViewState(FavoriteViewState.Empty); 
                    fragment.fileCountText.setVisibility(View.GONE);
                }
                else
                {
                    fragment.bindCursor(result);
                    fragment.setViewState(FavoriteViewState.List);
                    // The row count is formatted into the string resource held in errorIconRes;
                    // e.g. 12 rows pass Integer 12 as the format argument.
                    fragment.fileCountText.setText(String.format(fragment.getActivity().getString(fragment.errorIconRes), Integer.valueOf(result.getCount())));
                    fragment.fileCountText.setVisibility(View.VISIBLE); 
                }
                fragment.updateMenuTexts();
            }
        }
        return null;
    }

    @Override
    public Object onFailure(Object data)
    {
        fragment.refreshList();
        if(fragment.isAdded())
        {
            fragment.showError(data);
        }
        return null;
    }
}
