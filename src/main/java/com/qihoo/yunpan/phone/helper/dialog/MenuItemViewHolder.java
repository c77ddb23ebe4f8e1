/*
 * Holds the icon, title and line views of one menu row.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
    ImageView icon;
    TextView title;
    View line;
}
