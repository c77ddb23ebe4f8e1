/*
 * Click handler that sends one fixed action code to the fragment's actionPerformed and ignores the
 * clicked view.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

class FilesSecondActionListener implements android.view.View.OnClickListener {
    final FavoriteFilesFragment fragment;
    
    FilesSecondActionListener(FavoriteFilesFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public void onClick(View v)
    {
        this.fragment.actionPerformed(406323212);
    }
}
