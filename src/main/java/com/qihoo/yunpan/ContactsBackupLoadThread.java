/*
 * Fetches backup details with ContactBackupClient.getBackupDetail(1) on a worker thread and stores
 * them in activity.backupSource. It then posts 1001 after 300 ms so that ContactsBackupHandler
 * shows the result on the main thread.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.contactbackup.ContactBackupClient;

final class ContactsBackupLoadThread extends Thread
{
    final ContactsBackupActivity activity;
    ContactsBackupLoadThread(ContactsBackupActivity contactsbackupactivity)
    {
        super();
        activity = contactsbackupactivity;
    }
    public final void run()
    {
        ContactsBackupActivity contactsbackupactivity = activity;
        contactsbackupactivity.backupSource = ContactBackupClient.getBackupDetail(1);
        activity.handler.sendEmptyMessageDelayed(1001, 300L);
    }
}
