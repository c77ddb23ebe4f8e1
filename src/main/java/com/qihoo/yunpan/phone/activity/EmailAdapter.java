/*
 * Holds the listed contacts and a separate list of the picked ones. setContacts and
 * toggleSelection change them and redraw, and getView marks each row with a checkbox drawable
 * taken from the picked list. Picks are matched through contains, remove and retainAll, so
 * UserContactInfo.equals decides which contacts count as the same.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.UserContactInfo;

import java.util.ArrayList;

/**
 * The phone book's e-mail addresses in the contact picker; a tap toggles a contact's selection.
 */
class EmailAdapter extends BaseAdapter {
    final ContactsEmailActivity activity;
    private final LayoutInflater inflater;
    private ArrayList<UserContactInfo> contacts = new ArrayList<UserContactInfo>();
    private final ArrayList<UserContactInfo> selected = new ArrayList<UserContactInfo>();

    EmailAdapter(ContactsEmailActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows contacts; selections of contacts no longer listed are dropped. */
    public void setContacts(ArrayList<UserContactInfo> contacts) {
        this.contacts = contacts;
        // retainAll drops picks that are missing from the new list, so no hidden contact stays
        // picked.
        selected.retainAll(contacts);
        notifyDataSetChanged();
    }

    public void toggleSelection(UserContactInfo contact) {
        // remove returns false when the contact was not picked, so the tap adds it; a second tap
        // removes it again.
        if (!selected.remove(contact)) {
            selected.add(contact);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so the caller's changes do not touch the picks.
     */
    public ArrayList<UserContactInfo> getSelectedContacts() {
        return new ArrayList<UserContactInfo>(selected);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailViewHolder holder;
        // Rows are recycled: the holder stored in the tag saves the findViewById on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.send_email_item, parent, false);
            holder = new EmailViewHolder();
            holder.emailView = (TextView) convertView.findViewById(R.id.contact_email);
            convertView.setTag(holder);
        } else {
            holder = (EmailViewHolder) convertView.getTag();
        }
        UserContactInfo contact = contacts.get(position);
        holder.contactInfo = contact;
        // The name and the address are joined by two spaces; a null name shows as the text "null".
        holder.emailView.setText(contact.displayName + "  " + contact.email);
        // The checkbox sits in the end slot, and its state is drawn fresh for each row because
        // views are reused.
        holder.emailView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                selected.contains(contact) ? R.drawable.btn_checkbox_on : R.drawable.btn_checkbox_off, 0);
        return convertView;
    }
}
