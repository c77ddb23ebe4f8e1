/*
 * Dialog button handler for a FavoriteFilesFragment: closes the clicked dialog, then calls cancel
 * on the fragment's fileOperationListener, whatever button index was pressed.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener
{
    final FavoriteFilesFragment fragment;
    
    DialogDismissListener(FavoriteFilesFragment fhtml) 
    {
        this.fragment = fhtml;
    }

    @Override
    public void onClick(DialogInterface v, int which)
    { 
        v.dismiss();
        fragment.fileOperationListener.cancel();
    }
}
