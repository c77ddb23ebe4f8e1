// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// The header or footer row shown while pulling: a spinner, a label and a sub-label, built in code. refreshing() shows "refreshing".
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LoadingLayout extends LinearLayout {
    private final ProgressBar progress;
    private final TextView label, subLabel;
    private String pullLabel;

    /**
     * This stub ignores attrs, while the library reads header colours and drawables from it.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        addView(progress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        subLabel = new TextView(context);
        subLabel.setVisibility(View.GONE);
        texts.addView(label);
        texts.addView(subLabel);
        addView(texts);
        // The labels are fixed English text here and there is no arrow image; the library takes
        // these texts from string resources.
        pullLabel = mode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH ? "Pull up to refresh" : "Pull down to refresh";
        reset();
    }

    public void refreshing() {
        label.setText("Loading...");
        progress.setVisibility(View.VISIBLE);
    }

    public void reset() {
        label.setText(pullLabel);
        progress.setVisibility(View.GONE);
    }

    public void pullToRefresh() {
        label.setText(pullLabel);
    }

    public void releaseToRefresh() {
        label.setText("Release to refresh");
    }

    public void setPullLabel(String text) {
        pullLabel = text;
        if (progress.getVisibility() != View.VISIBLE) label.setText(text);
    }

    public void setSubLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
