/*
 * Adapter that renders the activity's own recipient list directly, without a copy, so any change
 * to that list needs notifyDataSetChanged. Each row caches its title and delete button in an
 * EmailListViewHolder. The same holder is tagged on both the row and the button, and one shared
 * EmailDeleteListener reads it to know which address to remove.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qihoo.yunpan.R;

/** 
* @Description: 收件人列表适配器
*
*/
class EmailListAdapter extends BaseAdapter {
    final SendEmailActivity activity;
    private LayoutInflater inflater;
    /** 删除按钮监听器 */
    View.OnClickListener clickListener = new EmailDeleteListener(this);

    public EmailListAdapter(SendEmailActivity sendEmailActivity,
            Context context) {
        activity = sendEmailActivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null recipient list counts as empty.
        return activity. emails != null ? activity. emails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity. emails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        
        EmailListViewHolder holder;
        if (null == convertView) {
            // 为每个收件人创建一个ViewHolder
            v = inflater.inflate(R.layout.email_list_item, null);
            holder = new EmailListViewHolder(activity);
            holder.title = (TextView) v. findViewById(R.id.item);
            holder.deleteButton = (ImageButton) v. findViewById(R.id.btnDel);
            // Tagging the button itself lets EmailDeleteListener, which only receives the clicked
            // view, find the holder.
            holder.deleteButton. setTag(holder);
            holder.deleteButton. setOnClickListener(clickListener);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (EmailListViewHolder) v. getTag();
        }
        String emai = activity.emails.get(position);
        // text is rebound on every call, so a recycled row's delete button targets its current
        // address.
        holder.text = emai;
        holder.title. setText(emai);

        return v;
    }

}
