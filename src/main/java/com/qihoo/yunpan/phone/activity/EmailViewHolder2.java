package com.qihoo.yunpan.phone.activity;

import android.widget.ImageButton;
import android.widget.TextView;

/** 
* @Description: 存储收件人数据的ViewHolder
*
*/
class EmailViewHolder2 {
    final SendEmailActivity activity;
    
    EmailViewHolder2(SendEmailActivity activity) {
        this.activity = activity;
    }
    
    TextView title;
    ImageButton deleteButton;
    /**
     * The address shown in this row; the delete listener removes by this value, not by position.
     */
    String text;
}
