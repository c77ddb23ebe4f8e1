/*
 * Pull-to-refresh on a favorites file list hands the reload to the hosting activity.
 */
package com.qihoo.yunpan.favorite;

class FilesRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener
{
    final FavoriteFilesFragment fragment;
    
    FilesRefreshListener(FavoriteFilesFragment fhtml) 
    {
        this.fragment = fhtml;
    }

    @Override
    public void onRefresh()
    {
        // The fragment must be attached to a FavoriteActivity, or this cast fails.
        FavoriteActivity _activity = (FavoriteActivity)fragment.getActivity();
        _activity.refreshDownloads();
    }
}
