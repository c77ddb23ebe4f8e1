package com.qihoo.yunpan;

import com.handmark.pulltorefresh.library.d;

final class PhotoBrowseReloadListener
    implements d
{

    @Override
    public final void a()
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
