package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;

/**
 * One row of the contact picker and the contact it shows.
 */
class EmailViewHolder {
    TextView emailView;
    UserContactInfo contactInfo;
}
