/*
 * The favorites sync callback: a success starts each favorites fragment's data feed, while a
 * failure or a start returns null and does nothing.
 */
package com.qihoo.yunpan.favorite;

class FavoriteSyncCallback implements com.qihoo.yunpan.core.util.ResultCallback
{
    final FavoriteActivity activity;
    FavoriteSyncCallback(FavoriteActivity a)
    {
        activity = a;
    }

    @Override
    public Object onFailure(Object cause)
    {
        return null;
    }

    @Override
    public Object onSuccess(Object data)
    {
        // Indices 0, 1 and 3 must hold these fragment types or the casts throw; index 2 is left
        // alone.
        FavoriteImageFragment _fragment = (FavoriteImageFragment)(activity.fragments.get(0));
        _fragment.registerListener();
        ((FavoriteFilesFragment) activity.fragments.get(1)).subscribeData();
        ((FavoriteFilesFragment) activity.fragments.get(3)).subscribeData();
        
        return null;
    }

    public Object onStart(Object data)
    {
        return null;
    }

}
