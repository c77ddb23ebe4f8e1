package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.d;

final class PhotoBrowseRefreshListener
    implements d
{

    @Override
    public final void a()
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
