/*
 * Handles the transfer screen's header clicks, with debouncing: the back button leaves the screen,
 * and the two tab layouts move the pager to page 0 or page 1.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class TransferClickListener extends DebouncedClickListener {
    final TransferActivity activity;

    TransferClickListener(TransferActivity transferActivity) {
        this.activity = transferActivity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // Ids other than these three are ignored.
        switch (view.getId()) {
            case R.id.left_btn:
                this.activity.goBack();
                return;
            case R.id.layout1:
                this.activity.pager.setCurrentItem(0);
                return;
            case R.id.layout2:
                this.activity.pager.setCurrentItem(1);
                return;
            default:
                return;
        }
    }
}
