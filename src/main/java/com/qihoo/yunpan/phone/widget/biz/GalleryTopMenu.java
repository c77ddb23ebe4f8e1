/*
 * Top bar of the gallery that shows a name and a count set by the caller and reports the back
 * button to the listener as an action code.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;

public class GalleryTopMenu extends RelativeLayout implements View.OnClickListener {

    TextView nameText;
    
    TextView countText;
    
    private ActionListener callback;
    
    public GalleryTopMenu(Context context, ActionListener callback) {
        super(context);
        inflate(context, R.layout.gallery_top_menu, this);
        this.callback = callback;
        nameText = (TextView) findViewById(R.id.textName);
        countText = (TextView) findViewById(R.id.textCount);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }
    
    public void setCountText(String text) {
        countText.setText(text);
    }
    
    public void setNameText(String text) {
        nameText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 412876805 is not among the codes GalleryBottomMenu sends, so one listener can serve
            // both gallery bars.
            case R.id.btnBack:
                callback.actionPerformed(412876805);
                break;
        }
    }
}
