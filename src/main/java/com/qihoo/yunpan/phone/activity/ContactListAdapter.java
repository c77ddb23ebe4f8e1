/*
 * List adapter that shows one row per contact email on the send-email screen. setContacts swaps
 * the backing list and notifies the view. Each row stores a ContactViewHolder in its tag, and the
 * activity's shared click listener reads that holder to learn which contact was tapped.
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
* @Description: 联系人列表适配器
*
*/
class ContactListAdapter extends BaseAdapter {
    final SendEmailActivity activity;
    ArrayList<UserContactInfo> contacts;
    LayoutInflater inflater;
    public ContactListAdapter(SendEmailActivity sendEmailActivity, Context context) {
        activity = sendEmailActivity;
        inflater = LayoutInflater.from(context);
    }
    
    public void setContacts(ArrayList<UserContactInfo> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setContacts is called, counts as zero rows, so the list renders
        // empty.
        return contacts != null ? contacts.size() : 0;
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
        View v;
        ContactViewHolder holder;
        if (null == convertView) {
            // 为每个联系人创建一个ViewHolder
            v = inflater.inflate(R.layout.send_email_item, null);
            holder = new ContactViewHolder(activity);
            holder.emailView = (TextView)v.findViewById(R.id.contact_email);
            v.setOnClickListener(activity.contactClickListener);
            // Keeping the holder in the tag lets recycled rows skip findViewById and lets the
            // click listener find the contact.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ContactViewHolder) v.getTag();
        }
        
        UserContactInfo item = contacts.get(position);
        // The holder's contact is overwritten on every bind because a recycled row can move to a
        // different position.
        holder.contact = item;
        holder.emailView.setText(item.email);
        
        return v;

    }

}
