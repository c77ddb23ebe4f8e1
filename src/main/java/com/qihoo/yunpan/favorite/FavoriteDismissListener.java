/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class FavoriteDismissListener implements DialogInterface.OnClickListener {
    final FavoriteTextListFragment fragment;

    FavoriteDismissListener(FavoriteTextListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
