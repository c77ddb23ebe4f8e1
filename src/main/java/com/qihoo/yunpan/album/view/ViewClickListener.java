package com.qihoo.yunpan.album.view;

import android.view.View;

/**
 * Taps on the bar itself, outside its button, stop at the bar so they don't reach the list under
 * it.
 */
class ViewClickListener implements View.OnClickListener {
    final BottomMenuOperationView view;

    ViewClickListener(BottomMenuOperationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
