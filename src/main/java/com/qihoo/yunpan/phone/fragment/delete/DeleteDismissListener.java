/*
 * Closes the dialog it is attached to and cancels the FavoriteDeleteFragment's cancel token, after
 * which DeleteCallback ignores errors and skips its toasts.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.content.DialogInterface;

class DeleteDismissListener implements DialogInterface.OnClickListener {

    final FavoriteDeleteFragment owner;

    DeleteDismissListener(FavoriteDeleteFragment favoritedeletefragment) {
        owner = favoritedeletefragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        owner.cancelToken.cancel();
    }
}
