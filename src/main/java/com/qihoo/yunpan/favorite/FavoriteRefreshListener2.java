package com.qihoo.yunpan.favorite;

class FavoriteRefreshListener2 implements com.handmark.pulltorefresh.library.OnRefreshListener
{
    final FavoriteFilesFragment fragment;
    
    FavoriteRefreshListener2(FavoriteFilesFragment fhtml) 
    {
        this.fragment = fhtml;
    }

    @Override
    public void onRefresh()
    {
        FavoriteActivity _activity = (FavoriteActivity)fragment.getActivity();
        _activity.refreshDownloads();
    }
}
