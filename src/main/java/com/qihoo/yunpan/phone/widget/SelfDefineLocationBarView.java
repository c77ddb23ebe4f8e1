/*
 * Shows a horizontal, scrollable row of path entries built from (label, action id) pairs. Each tap
 * sends the entry's id to the listener. setPathPairs inflates the bar layout's items into its
 * container. The last pair gets its own background. After a rebuild, a task is queued to scroll
 * the row.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.util.ArrayList;

/**
 * A path bar whose items are given as (label, action id) pairs: a tap on an item sends its action
 * to the listener. The last item is the current place.
 */
public class SelfDefineLocationBarView extends FrameLayout implements View.OnClickListener {
    /**
     * Package-visible, so classes in this package can scroll the row.
     */
    HorizontalScrollView scrollView;
    private final ViewGroup container;
    private ActionListener listener;

    public SelfDefineLocationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.file_locationbar, this);
        container = (ViewGroup) findViewById(R.id.container);
        scrollView = (HorizontalScrollView) findViewById(R.id.container_wrapper);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setPathPairs(ArrayList<Pair<String, Integer>> pairs) {
        // Each call replaces the whole path; an empty list leaves the bar empty.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pairs.size(); i++) {
            TextView item = (TextView) inflater.inflate(R.layout.locationbar_item, container, false);
            item.setText(pairs.get(i).first);
            item.setBackgroundResource(i == pairs.size() - 1 ? R.drawable.location_item_last_bg : R.drawable.location_item_bg);
            // The action id rides on the view's tag and is read back in onClick.
            item.setTag(pairs.get(i).second);
            item.setOnClickListener(this);
            container.addView(item);
        }
        // Posted, not run now, so it runs after this call returns and the new items are in the
        // container.
        container.post(new ScrollToEndTask(this));
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (listener != null) {
            listener.actionPerformed((Integer) v.getTag());
        }
    }
}
