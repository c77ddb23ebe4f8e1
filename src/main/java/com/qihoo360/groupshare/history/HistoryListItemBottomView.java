/*
 * A horizontal bar of open, forward and delete buttons, inflated into itself and moved between
 * list rows. attachTo removes it from the group it last joined before adding it to the new one,
 * and detach takes it off that group.
 */
package com.qihoo360.groupshare.history;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


public class HistoryListItemBottomView extends LinearLayout {

    public TextView openButton;

    public TextView forwardButton;

    public TextView deleteButton;

    private ViewGroup parentGroup = null;

    public HistoryListItemBottomView(Context context) {
        super(context);
        initView(context);
    }

    public HistoryListItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.qihoo_fc_history_list_item_bottom, this);

        // Full width with its height and side margins from dimension resources; the params are set
        // on the bar itself, so a parent adding it uses them.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.qihoo_fc_history_list_item_bottom_height));

        setOrientation(LinearLayout.HORIZONTAL);

        int margin = context.getResources().getDimensionPixelOffset(R.dimen.qihoo_fc_history_list_margin);
        params.setMargins(margin, 0, margin, 0);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);

        // The fixed id lets a row look the bar up; being clickable, the bar consumes taps on its
        // background instead of passing them to the row.
        setId(R.id.qihoo_fc_group_list_bottom_view);
        setClickable(true);

        openButton = (TextView) findViewById(R.id.qihoo_fc_share_by_open);
        forwardButton = (TextView) findViewById(R.id.qihoo_fc_share_by_forward);
        deleteButton = (TextView) findViewById(R.id.qihoo_fc_share_by_delete);
    }

    public void attachTo(ViewGroup viewGroup) {
        // A view can have only one parent, so it leaves its previous group before being added.
        if (parentGroup != null) {
            parentGroup.removeView(this);
        }
        viewGroup.addView(this);
        parentGroup = viewGroup;
    }

    public void detach() {
        // parentGroup is kept after removal, so a later attachTo calls removeView on that group
        // again.
        if (parentGroup != null) {
            parentGroup.removeView(this);
        }
    }
}
