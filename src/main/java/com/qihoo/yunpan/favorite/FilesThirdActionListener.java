/*
 * Click handler forwarding its own fixed action code to the fragment's actionPerformed, regardless
 * of the view clicked.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

class FilesThirdActionListener implements android.view.View.OnClickListener {
    final FavoriteFilesFragment fragment;
    
    FilesThirdActionListener(FavoriteFilesFragment fhtml) 
    {
        fragment = fhtml;
    }

    @Override
    public void onClick(View v)
    {
        this.fragment.actionPerformed(406323210);
    }
}
