/*
 * Stacks a screen's content under a top bar and a bottom bar in one FrameLayout and shows or hides
 * both bars together. overlayShown is the shared state: showOverlay and hideOverlay set it and
 * apply it to every bar already added, and addTopBar or addBottomBar apply it to a bar added
 * later.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a screen's content with bars laid over it: one at the top, one at the bottom. The bars
 * are shown or hidden together.
 */
public class ActionBarView extends FrameLayout {

    private View topBar;

    private View bottomBar;

    /**
     * Starts true, so bars added before any hide call appear at once.
     */
    private boolean overlayShown = true;

    public ActionBarView(Context context, View content) {
        super(context);
        // Added first, so the bars added later are drawn above it.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addTopBar(View bar) {
        topBar = bar;
        addBar(bar, Gravity.TOP);
    }

    public void addBottomBar(View bar) {
        bottomBar = bar;
        addBar(bar, Gravity.BOTTOM);
    }

    private void addBar(View bar, int gravity) {
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        bar.setVisibility(overlayShown ? View.VISIBLE : View.GONE);
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    public void showOverlay() {
        setOverlay(true);
    }

    public void hideOverlay() {
        setOverlay(false);
    }

    private void setOverlay(boolean shown) {
        overlayShown = shown;
        // A slot that never got a bar is null and is skipped.
        for (View bar : new View[] { topBar, bottomBar }) {
            if (bar != null) {
                bar.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
