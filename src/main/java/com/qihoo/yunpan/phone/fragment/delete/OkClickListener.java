/*
 * Routes a tap on the OK view to the fragment's deleteListener, passing the fragment's dialog and
 * the view id R.id.btnOK as the button argument.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.view.View;

import com.qihoo.yunpan.R;

class OkClickListener implements View.OnClickListener {

    final FavoriteDeleteFragment owner;

    OkClickListener(FavoriteDeleteFragment favoritedeletefragment) {
        owner = favoritedeletefragment;
    }

    @Override
    public void onClick(View view) {
        owner.deleteListener.onClick(owner.dialog, R.id.btnOK);
    }
}
