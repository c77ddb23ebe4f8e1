/*
 * Routes debounced clicks on the contact picker's buttons. Back closes the screen. The recent and
 * phone buttons switch tabs. OK returns RESULT_OK and closes. Any other view id is ignored.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class ContactBrowseClickListener extends DebouncedClickListener {

    final ContactBrowseActivity activity;

    ContactBrowseClickListener(ContactBrowseActivity contactbrowseactivity) {
        super();
        activity = contactbrowseactivity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch(view.getId()) {
        case R.id.left_btn:
            activity.finish();
            return;

        // The recent tab is 0 and the phone tab is 1, as read from currentTab by
        // ContactBrowseHandler and ContactListAdapter.
        case R.id.btnRecently:
            activity.selectRecentTab();
            return;

        case R.id.btnPhone:
            activity.selectPhoneTab();
            return;

        // The chosen contacts stay in app.userConstants rather than
        // being put in a result intent.
        case R.id.btnOK:
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;

        default:
            return;
        }
    }
}
