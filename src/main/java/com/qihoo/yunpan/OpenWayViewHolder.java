/*
 * Holder for one app row's views, kept in the row's tag so that recycled rows skip findViewById
 * lookups.
 */
package com.qihoo.yunpan;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.AppInfo;

/*
 * 帮助类，用于保存当前操作对象的状态
 */
final class OpenWayViewHolder {
    int position;
    ImageView icon;
    TextView nameView;
    TextView actionButton;
    AppInfo appInfo;

    final RecommendOpenWay owner;

    OpenWayViewHolder(RecommendOpenWay way) {
        this.owner = way;
    }
}
