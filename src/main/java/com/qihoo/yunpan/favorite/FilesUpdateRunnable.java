/*
 * Tells the fragment's pull list view that refreshing has finished, skipping the call when that
 * view is null.
 */
package com.qihoo.yunpan.favorite;

class FilesUpdateRunnable implements Runnable 
{
    final FavoriteFilesFragment fragment;
    
    FilesUpdateRunnable(FavoriteFilesFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public void run()
    {
        if(fragment.pullListView != null)
        {
            fragment.pullListView.onRefreshComplete();
        }
    }
}
