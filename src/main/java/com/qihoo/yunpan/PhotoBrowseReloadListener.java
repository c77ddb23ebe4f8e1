package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;

final class PhotoBrowseReloadListener
    implements OnPullDownRefreshListener
{

    @Override
    public final void onPullDownToRefresh()
    {
        // Reloads currentPath with the flag false, the same as the refresh listener.
        browse.loadPhotos(CloudPhotoBrowse.currentPath, false);
    }

    final CloudPhotoBrowse browse;

    PhotoBrowseReloadListener(CloudPhotoBrowse cloudphotobrowse)
    {
        super();
        browse = cloudphotobrowse;
    }
}
