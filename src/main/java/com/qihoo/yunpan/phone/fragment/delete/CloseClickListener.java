/*
 * Dismisses the FavoriteDeleteFragment's current dialog on click and clears the field, so a later
 * tap with no dialog open does nothing.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final FavoriteDeleteFragment owner;

    CloseClickListener(FavoriteDeleteFragment favoritedeletefragment) {
        owner = favoritedeletefragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
