package com.qihoo.yunpan;

import android.view.View;

/** The title bar's menu button opens the right-hand user panel. */
final class MenuButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.getActivity();
    }
}
