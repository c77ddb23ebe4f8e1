/*
 * Retry click: shows the Progress state first, then calls subscribeData so the fragment fetches
 * its data again.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

class FilesReloadClickListener implements View.OnClickListener {
    final FavoriteFilesFragment fragment;
    
    FilesReloadClickListener(FavoriteFilesFragment fragment1) 
    {
        fragment = fragment1;
    }

    @Override
    public void onClick(View v)
    {
        fragment.setViewState(FavoriteViewState.Progress);
        fragment.subscribeData();
    }
    
}
