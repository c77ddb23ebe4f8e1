package com.qihoo.yunpan;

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
        // Unknown view ids are ignored.
        switch(view.getId()) {
        case R.id.left_btn:
            activity.finish();
            return;

        case R.id.btnRecently:
            activity.selectRecentTab();
            return;

        case R.id.btnPhone:
            activity.selectPhoneTab();
            return;

        // -1 is Activity.RESULT_OK. The chosen contacts stay in app.userConstants rather than
        // being put in a result intent.
        case R.id.btnOK:
            activity.setResult(-1);
            activity.finish();
            return;

        default:
            return;
        }
    }
}
