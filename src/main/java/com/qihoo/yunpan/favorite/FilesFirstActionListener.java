/*
 * Click handler that passes one fixed action code to the fragment's actionPerformed, whichever
 * view was clicked.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

class FilesFirstActionListener implements android.view.View.OnClickListener
{
    final FavoriteFilesFragment fragment;
    
    FilesFirstActionListener(FavoriteFilesFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public void onClick(View v)
    {
        this.fragment.actionPerformed(406323211);        
    }
}
