package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

/**
 * Builds a new task on each tap because an AsyncTask instance can be executed only once.
 */
final class ContactsBackupClickListener implements android.view.View.OnClickListener {
    final ContactsBackupActivity activity;

    ContactsBackupClickListener(ContactsBackupActivity contactsbackupactivity) {
        super();
        activity = contactsbackupactivity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.left_btn:
            activity.finish();
            return;

        case R.id.backupLayout:
        {
            ContactsBackupTask contactsbackuptask = new ContactsBackupTask(activity);
            contactsbackuptask.execute();
            return;
        }

        case R.id.recoverLayout:
        {
            ContactsBackupCheckTask contactsbackupchecktask = new ContactsBackupCheckTask(activity);
            contactsbackupchecktask.execute();
            return;
        }

        case R.id.right_btn:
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
