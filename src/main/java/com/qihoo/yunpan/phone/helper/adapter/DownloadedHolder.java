/*
 * Caches the views of one downloaded-file row together with its cursor position, which bindView
 * sets. The checkbox and the position are public so that code outside the package can read them
 * from the checkbox tag.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadedHolder {
    LinearLayout layout;
    ImageView icon;
    TextView name;
    TextView status;
    TextView path;
    View headerView;
    View footerView;
    View dividerView;
    public ImageView check;

    public int position;

    final DownloadedAdapter owner;

    public DownloadedHolder(DownloadedAdapter owner) {
        this.owner = owner;
    }

}
