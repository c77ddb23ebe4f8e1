/*
 * Caches one row's child views so rebinding a recycled row skips findViewById.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    TextView name;

    TextView status;

    ImageView icon;

    CheckBox checkBox;
}
