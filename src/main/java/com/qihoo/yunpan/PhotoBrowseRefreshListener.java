package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;

final class PhotoBrowseRefreshListener
    implements OnPullDownRefreshListener
{

    @Override
    public final void onPullDownToRefresh()
    {
        // Pull-to-refresh callback that reloads currentPath with the flag false.
        browse.loadPhotos(CloudPhotoBrowse.currentPath, false);
    }

    final CloudPhotoBrowse browse;

    PhotoBrowseRefreshListener(CloudPhotoBrowse cloudphotobrowse)
    {
        super();
        browse = cloudphotobrowse;
    }
}
