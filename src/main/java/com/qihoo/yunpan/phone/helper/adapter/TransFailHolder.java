/*
 * Caches the views of one failed-transfer row, plus its cursor position and job status, which
 * TransFailAdapter sets on each bind.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class TransFailHolder {

    public int position;
    public int status;
    public ImageView icon;
    public TextView name;
    public TextView size;
    public TextView reason;

    public JobItem job;

    final TransFailAdapter owner;

    public TransFailHolder(TransFailAdapter owner) {
        this.owner = owner;
    }

}
