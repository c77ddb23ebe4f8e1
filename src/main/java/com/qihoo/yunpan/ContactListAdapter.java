/*
 * Supplies contact picker rows from whichever list setContacts was last given. getView recycles
 * rows through ContactViewHolder and formats name and e-mail according to activity.currentTab.
 * Selection is read from activity.app.userConstants, and ContactItemClickListener later reads
 * holder.info from the row tag to toggle it.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;

import java.util.ArrayList;

public final class ContactListAdapter extends BaseAdapter {

    final ContactBrowseActivity activity;
    /**
     * Null until setContacts is called, and getCount reports 0 meanwhile.
     */
    ArrayList<UserConstantInfo> contacts;
    LayoutInflater inflater;
    Context context;

    ContactListAdapter(ContactBrowseActivity contactbrowseactivity, Context context1) {
        super();
        activity = contactbrowseactivity;
        context = context1;
        inflater = LayoutInflater.from(context1);
    }

    /**
     * Only the reference is stored, so the load tasks' clear-and-refill of recentContacts or
     * phoneContacts shows up here after notifyDataSetChanged.
     */
    public final void setContacts(ArrayList<UserConstantInfo> arraylist) {
        contacts = arraylist;
    }

    public final int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    public final Object getItem(int i) {
        return contacts != null ? contacts.get(i) : null;
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        // There is no null check; getView is reached only when getCount is positive, so contacts
        // is set.
        UserConstantInfo info = contacts.get(i);
        ContactViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.contact_browse_item, null);
            holder = new ContactViewHolder(activity);
            holder.nameView = (TextView)view.findViewById(R.id.contact_name);
            holder.emailView = (TextView)view.findViewById(R.id.contact_email);
            holder.checkBox = (CheckBox)view.findViewById(R.id.iv_checkbox);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder)view.getTag();
        }
        holder.info = info;
        if (activity.currentTab == 0) {
            if (info.display_name.equals("")) {
                holder.nameView.setText(info.email);
                holder.emailView.setVisibility(View.GONE);
            } else {
                holder.nameView.setText(info.display_name);
                holder.emailView.setVisibility(View.VISIBLE);
                holder.emailView.setText(info.email);
            }
        } else if (activity.currentTab == 1) {
            holder.nameView.setText(info.display_name);
            holder.emailView.setVisibility(View.VISIBLE);
            holder.emailView.setText(info.email);
        }
        // The check state comes from app.userConstants, keyed by e-mail, not from the recycled
        // view, so it survives scrolling and tab switches.
        holder.checkBox.setChecked(activity.app.userConstants.get(info.email) != null);
        return view;
    }
}
