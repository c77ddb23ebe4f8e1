package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.contacts.model.NodeInfo;

/**
 * One phone in the list of backups to restore from.
 */
class BackupViewHolder {
    NodeInfo nodeInfo;
    TextView nameView;
    TextView timeView;
}
