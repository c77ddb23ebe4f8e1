/*
 * Holds one backup row's text views and the record now shown in it; getView sets the record each
 * time the row is bound again.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.contacts.model.ContactQuery;

/**
 *  记录ViewHolder
 */
class RecordViewHolder {
    final ContactsRecordActivity activity;
    
    public ContactQuery record;
    TextView timeView;
    TextView sizeView;
    TextView modelView;
    
    RecordViewHolder(ContactsRecordActivity activity) {
        this.activity = activity;
    }
}
