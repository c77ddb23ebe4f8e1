/*
 * Row state stored as each contact row's tag by ContactListAdapter. The info field is the contact
 * currently bound, which ContactItemClickListener uses to toggle selection.
 */
package com.qihoo.yunpan;

import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;

final class ContactViewHolder {
    TextView nameView;
    TextView emailView;
    public CheckBox checkBox;
    public UserConstantInfo info;
    final ContactBrowseActivity activity;

    ContactViewHolder(ContactBrowseActivity contactbrowseactivity)
    {
        super();
        activity = contactbrowseactivity;
    }
}
