// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from its callers.
// A vertical LinearLayout: header LoadingLayout, the refreshable view, footer LoadingLayout. The header and footer sit
// outside the box (negative padding); a pull scrolls one into view, and letting go past its height starts a refresh
// and calls the listener. setOnRefreshListener sets the listener (of either kind, or one for both directions),
// onRefreshComplete() ends a refresh, getRefreshableView() gives the inner view, setMode sets the mode,
// setPullToRefreshEnabled turns pulling on or off, setShowViewWhileRefreshing shows the loading view while
// refreshing, setPullLabel the pull label, setLastRefreshTimeLabel the sub-label, setFooterLabels the footer's
// label and sub-label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    static final int PULL_TO_REFRESH = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, MANUAL_REFRESHING = 3;

    protected T mRefreshableView;
    private final LoadingLayout headerLayout, footerLayout;
    private final int headerHeight, touchSlop;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH, currentMode = Mode.PULL_DOWN_TO_REFRESH;
    private int state = PULL_TO_REFRESH;
    private boolean pullEnabled = true, showViewWhileRefreshing = true, dragging;
    private float startY, lastY;
    private OnRefreshListener onRefreshListener;
    private OnPullDownRefreshListener refreshListener;
    private OnPullBothWaysRefreshListener refreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_DOWN_TO_REFRESH);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_DOWN_TO_REFRESH);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer height is fixed at 60dp in this stub, while the library measures
        // its loading layout to get that height.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        // Both loading layouts get null attributes here, so no styling from the layout XML reaches
        // them; the library hands them its own styled attributes.
        headerLayout = new LoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, null);
        footerLayout = new LoadingLayout(context, Mode.PULL_UP_TO_REFRESH, null);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setPadding(0, -headerHeight, 0, -headerHeight);
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnPullDownRefreshListener listener) {
        refreshListener = listener;
    }

    public final void setOnRefreshListener(OnPullBothWaysRefreshListener listener) {
        refreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return state == REFRESHING || state == MANUAL_REFRESHING;
    }

    public final void onRefreshComplete() {
        if (state != PULL_TO_REFRESH) resetHeader();
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.BOTH ? Mode.PULL_DOWN_TO_REFRESH : mode;
    }

    public final void setPullToRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public final void setShowViewWhileRefreshing(boolean show) {
        showViewWhileRefreshing = show;
    }

    public final void setPullLabel(String pullLabel) {
        headerLayout.setPullLabel(pullLabel);
        footerLayout.setPullLabel(pullLabel);
    }

    public final void setLastRefreshTimeLabel(CharSequence subLabel) {
        headerLayout.setSubLabel(subLabel);
        footerLayout.setSubLabel(subLabel);
    }

    public final void setFooterLabels(String footerLabel, String footerSubLabel) {
        footerLayout.setPullLabel(footerLabel);
        footerLayout.setSubLabel(footerSubLabel);
    }

    public final boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    protected final int getHeaderHeight() {
        return headerHeight;
    }

    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected final int getState() {
        return state;
    }

    protected final void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    /**
     * This stub jumps straight to y, while the library animates the scroll smoothly, for example
     * when the header springs back after a release.
     */
    protected final void scrollHeaderTo(int y) {
        scrollTo(0, y);
    }

    protected void resetHeader() {
        state = PULL_TO_REFRESH;
        dragging = false;
        headerLayout.reset();
        footerLayout.reset();
        scrollHeaderTo(0);
    }

    public void setRefreshingInternal(boolean doScroll) {
        state = REFRESHING;
        (currentMode == Mode.PULL_UP_TO_REFRESH ? footerLayout : headerLayout).refreshing();
        if (doScroll) {
            scrollHeaderTo(!showViewWhileRefreshing ? 0 : currentMode == Mode.PULL_UP_TO_REFRESH ? headerHeight : -headerHeight);
        }
    }

    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullEnabled || isRefreshing()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startY = lastY = event.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            // Only the vertical distance is checked here; the library by default also requires the
            // move to be more vertical than horizontal before it takes over the touch.
            float dy = event.getY() - lastY;
            boolean down = dy > touchSlop && mode != Mode.PULL_UP_TO_REFRESH && isReadyForPullDown();
            boolean up = dy < -touchSlop && mode != Mode.PULL_DOWN_TO_REFRESH && isReadyForPullUp();
            if (down || up) {
                currentMode = down ? Mode.PULL_DOWN_TO_REFRESH : Mode.PULL_UP_TO_REFRESH;
                startY = lastY = event.getY();
                dragging = true;
            }
        }
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled || isRefreshing()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = event.getY();
                return isReadyForPullDown() || isReadyForPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return onInterceptTouchEvent(event);
                lastY = event.getY();
                pull();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (state == RELEASE_TO_REFRESH) {
                    setRefreshingInternal(true);
                    fireRefresh();
                } else {
                    scrollHeaderTo(0);
                }
                return true;
        }
        return false;
    }

    private void pull() {
        boolean up = currentMode == Mode.PULL_UP_TO_REFRESH;
        float moved = (startY - lastY) / 2f;
        int scroll = Math.round(up ? Math.max(moved, 0) : Math.min(moved, 0));
        setHeaderScroll(scroll);
        LoadingLayout layout = up ? footerLayout : headerLayout;
        if (state == PULL_TO_REFRESH && Math.abs(scroll) > headerHeight) {
            state = RELEASE_TO_REFRESH;
            layout.releaseToRefresh();
        } else if (state == RELEASE_TO_REFRESH && Math.abs(scroll) <= headerHeight) {
            state = PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    private void fireRefresh() {
        if (onRefreshListener != null) onRefreshListener.onRefresh();
        if (refreshListener != null) refreshListener.onPullDownToRefresh();
        if (refreshListener2 != null) {
            if (currentMode == Mode.PULL_UP_TO_REFRESH) refreshListener2.onPullUpToRefresh();
            else refreshListener2.onPullDownToRefresh();
        }
    }
}
