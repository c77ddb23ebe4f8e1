package com.qihoo.yunpan.album.view;

import android.view.View;

/**
 * The bar's button: the adapter acts for the bar's position.
 */
class ButtonClickListener implements View.OnClickListener {
    final BottomMenuOperationView view;

    ButtonClickListener(BottomMenuOperationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.adapter != null) {
            view.adapter.onButtonClick(view.position);
        }
    }
}
