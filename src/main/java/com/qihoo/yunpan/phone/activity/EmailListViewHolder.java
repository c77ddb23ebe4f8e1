/*
 * Per-row cache for recipient rows: the title view, the delete button, and the email string shown,
 * which deletion removes by value.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageButton;
import android.widget.TextView;

/** 
* @Description: 存储收件人数据的ViewHolder
*
*/
class EmailListViewHolder {
    final SendEmailActivity activity;
    
    EmailListViewHolder(SendEmailActivity activity) {
        this.activity = activity;
    }
    
    TextView title;
    ImageButton deleteButton;
    String text;
}
