/*
 * Row click handler that adds the tapped contact's email to the activity's recipient list, then
 * resizes and refreshes that list.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/** 
* @Description: 选中联系人的监听器
*
*/
class ContactSelectListener implements View.OnClickListener {
    private final SendEmailActivity activity;
    
    ContactSelectListener(SendEmailActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        ContactViewHolder holder = (ContactViewHolder)v.getTag();
        // Views without a ContactViewHolder tag are ignored.
        if (null != holder) {
            // 将联系人的E-Mail加入到收件人列表
            activity.emails.add(holder.contact.email);
            activity.updateListHeight();
            activity.emailAdapter.notifyDataSetChanged();
        }
    }

}
