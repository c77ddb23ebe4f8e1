/*
 * Caches the three text views of one contacts list row together with the BackupRequest that row
 * displays and the owning activity.
 */
package com.qihoo.yunpan;

import android.widget.TextView;

import com.qihoo.yunpan.model.folder.BackupRequest;

final class ContactsViewHolder
{
    final ContactsRecordActivity activity;
    public BackupRequest file;
    TextView nameView;
    TextView sizeView;
    TextView timeView;
    
    ContactsViewHolder(final ContactsRecordActivity activity)
    {
        this.activity = activity;
    }
}
