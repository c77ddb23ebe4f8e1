/*
 * Handles clicks on the contacts backup screen. Back finishes, the top panel runs a
 * ContactsBackupTask, the indicator runs a ContactsBackupCheckTask, and the right action opens
 * ContactsRecordActivity. A fresh task is built per click because an AsyncTask instance can
 * execute only once.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

final class ContactsBackupClickListener implements android.view.View.OnClickListener {
    final ContactsBackupActivity activity;

    ContactsBackupClickListener(ContactsBackupActivity contactsbackupactivity) {
        super();
        activity = contactsbackupactivity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.action_back:
            activity.finish();
            return;

        case R.id.top_panel:
        {
            ContactsBackupTask contactsbackuptask = new ContactsBackupTask(activity);
            contactsbackuptask.execute();
            return;
        }

        case R.id.indicator:
        {
            ContactsBackupCheckTask contactsbackupchecktask = new ContactsBackupCheckTask(activity);
            contactsbackupchecktask.execute();
            return;
        }

        case R.id.action_right:
        {
            Intent intent = new Intent(activity, ContactsRecordActivity.class);
            activity.startActivity(intent);
            return;
        }

        default:
            return;
        }
    }
}
