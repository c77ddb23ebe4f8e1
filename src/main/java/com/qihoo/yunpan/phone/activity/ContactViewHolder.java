/*
 * Per-row cache for the contact list: the email TextView found once at inflation, and the contact
 * currently bound to that row.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;

/** 
* @Description: 存储联系人数据的ViewHolder
*
*/
class ContactViewHolder {
    final SendEmailActivity activity;
    
    ContactViewHolder(SendEmailActivity activity) {
        this.activity = activity;
    }
    
    TextView emailView;
    UserContactInfo contact;
}
