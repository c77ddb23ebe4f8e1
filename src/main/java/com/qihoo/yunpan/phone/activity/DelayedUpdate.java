/*
 * Refreshes the TansferFragment shown at the activity's currentPage.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.fragment.TansferFragment;

/**
 * Reloads the tab on screen.
 */
final class DelayedUpdate implements Runnable {
    final TransferActivityNew activity;

    DelayedUpdate(TransferActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips when the pager adapter is not set yet or currentPage is past the last page, e.g.
        // currentPage 2 with 2 pages.
        if (activity.pagerAdapter != null && activity.pagerAdapter.getCount() > activity.currentPage) {
            ((TansferFragment) activity.pagerAdapter.getItem(activity.currentPage)).refresh();
        }
    }
}
