/*
 * On a tap in the backup list dialog, stores the row's BackupItemHolder.item as
 * activity.selectedEntry. It starts a ContactsRecoverTask only when that entry has a subFolder.
 * The dialog is dismissed either way.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

final class ContactsBackupItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final ContactsBackupActivity activity;

    ContactsBackupItemClickListener(ContactsBackupActivity contactsbackupactivity) {
        super();
        activity = contactsbackupactivity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Rows without a holder tag are ignored and leave the dialog open.
        BackupItemHolder holder = (BackupItemHolder)view.getTag();
        if(holder != null) {
            activity.selectedEntry = holder.item;
            if(activity.selectedEntry != null && activity.selectedEntry.subFolder != null) {
                ContactsRecoverTask contactsrecovertask = new ContactsRecoverTask(activity);
                contactsrecovertask.execute();
            }
            if(activity.listDialog != null && activity.listDialog.isShowing())
                activity.listDialog.dismiss();
        }
    }
}
