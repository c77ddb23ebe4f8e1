/*
 * Holds one title TextView together with the AdapterBase instance that created it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class TitleViewHolder2 {

    final AdapterBase adapter;
    TextView title;

    TitleViewHolder2(AdapterBase adapter) {
        this.adapter = adapter;
    }

}
