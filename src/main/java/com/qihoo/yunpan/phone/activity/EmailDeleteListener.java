/*
 * Delete-button handler for recipient rows that removes the row's email and refreshes the list.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/** 
* @Description: 删除收件人按钮的监听器
*
*/
class EmailDeleteListener implements View.OnClickListener {
    final EmailListAdapter adapter;
    EmailDeleteListener(EmailListAdapter emailListAdapter) {
        adapter = emailListAdapter;
    }

    @Override
    public void onClick(View v) {
        EmailListViewHolder holder = (EmailListViewHolder)v.getTag();
        if (null != holder) {
            // 删除该收件人
            adapter.activity.emails.remove(holder.text);
            adapter.activity.updateListHeight();
            adapter.notifyDataSetChanged();
        }
    }
}
