/*
 * Wraps a MultiColumnsListview in the pull-to-refresh base class and gives the list its own
 * loading row for the header side, plus a footer loading view. When show-view-while-refreshing is
 * on and the adapter has items, setRefreshingInternal hides the base class's pull layout and shows
 * the matching in-list loading row instead. It also moves the list to that end. resetHeader undoes
 * the swap. In every other case both methods defer to the base class. The two LoadingLayout fields
 * are shared state, created in createListView, which createRefreshableView delegates to.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

public class PullToRefreshCloudAlbumView extends PullToRefreshAdapterViewBase {
    private LoadingLayout headerLoadingView;
    private LoadingLayout footerLoadingView;
    private FrameLayout footerLoadingFrame;

    @Override
    protected View createRefreshableView(Context paramContext, AttributeSet paramAttributeSet) {
        return createListView(paramContext, paramAttributeSet);
    }

    public PullToRefreshCloudAlbumView(Context paramContext) {
        super(paramContext);
    }

    public PullToRefreshCloudAlbumView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public PullToRefreshCloudAlbumView(Context paramContext, Mode paramMode) {
        super(paramContext, paramMode);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds because createListView, the source of the refreshable view here, always
        // builds a ContextMenuInfoListView.
        return ((ContextMenuInfoListView) getRefreshableView()).getContextMenuInfo();
    }

    protected final MultiColumnsListview createListView(Context ctx, AttributeSet attrs) {
        // One TypedArray feeds both LoadingLayouts, so it is recycled only after the second one is
        // built.
        TypedArray techtonicsSupport = ctx.obtainStyledAttributes(attrs, com.qihoo.yunpan.Styleable.PullToRefresh);
        ContextMenuInfoListView listView = new ContextMenuInfoListView(this, ctx, attrs);

        // Header
        FrameLayout localFrameLayout = new FrameLayout(ctx);
        this.headerLoadingView = new LoadingLayout(ctx, Mode.PULL_DOWN_TO_REFRESH, techtonicsSupport);
        // The loading view starts GONE, so the header row takes no height until a refresh shows it.
        localFrameLayout.addView(this.headerLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.headerLoadingView.setVisibility(View.GONE);
        // Passing false makes the header row non-selectable, so it cannot be picked like an album
        // item.
        listView.addHeaderView(localFrameLayout, null, false);

        // Footer
        this.footerLoadingFrame = new FrameLayout(ctx);
        this.footerLoadingView = new LoadingLayout(ctx, Mode.PULL_UP_TO_REFRESH, techtonicsSupport);
        techtonicsSupport.recycle();
        this.footerLoadingFrame.addView(this.footerLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.footerLoadingView.setVisibility(View.GONE);
        listView.setId(R.id.listView);
        return listView;
    }

    @Override
    protected void resetHeader() {
        ListAdapter adapter = ((MultiColumnsListview) mRefreshableView).getAdapter();
        // With no adapter, an empty adapter or the option off, there is no in-list row to swap, so
        // the base reset is used unchanged.
        if ((!getShowViewWhileRefreshing()) || adapter == null || adapter.isEmpty()) {
            super.resetHeader();
        } else {

            int i = getHeaderHeight();

            Mode curMode = getCurrentMode();
            int j = 0;
            int k = 0;

            LoadingLayout layout = null;
            LoadingLayout refreshLayout = null;
            switch (curMode) {
                case PULL_UP_TO_REFRESH:
                    layout = getFooterLayout();
                    refreshLayout = this.footerLoadingView;
                    // For pull-up, k is the last item index and j is 1 only if that item is on
                    // screen. For example, count 20 gives k = 19, and a last visible position of
                    // 19 gives j = 1.
                    k = ((MultiColumnsListview) mRefreshableView).getCount() - 1;
                    j = ((MultiColumnsListview) mRefreshableView).getLastVisiblePosition() == k ? 1 : 0;
                    break;
                default:
                    layout = getHeaderLayout();
                    refreshLayout = this.headerLoadingView;
                    // The header side is offset in the negative direction. A header height of 100
                    // gives a target of -100, while the footer side keeps +100.
                    i *= -1;
                    // k stays 0 here, so a later setSelection goes to the first item, and j is 1
                    // only when that item is visible.
                    j = ((MultiColumnsListview) mRefreshableView).getFirstVisiblePosition() != 0 ? 0 : 1;
                    break;
            }
            layout.setVisibility(View.VISIBLE);
            // The list is re-anchored and shifted by one header height only when its edge is in
            // view and the refresh was not manual. This lets the revealed pull layout take the
            // in-list row's place before super.resetHeader runs.
            if (j != 0 && getState() != MANUAL_REFRESHING) {
                ((MultiColumnsListview) mRefreshableView).setSelection(k);
                setHeaderScroll(i);
            }
            refreshLayout.setVisibility(View.GONE);
            super.resetHeader();
        }
    }

    @Override
    public void setRefreshingInternal(boolean doScroll) {
        ListAdapter adapter = ((MultiColumnsListview) mRefreshableView).getAdapter();
        if ((!getShowViewWhileRefreshing()) || adapter == null || adapter.isEmpty()) {
            super.setRefreshingInternal(doScroll);
        } else {
            // The base refresh runs with false so it does no scrolling of its own; this method
            // handles scrolling below.
            super.setRefreshingInternal(false);

            int j = 0;
            int k = 0;

            LoadingLayout layout = null;
            LoadingLayout refreshLayout = null;
            switch (getCurrentMode()) {
                case PULL_UP_TO_REFRESH:
                    layout = getFooterLayout();
                    refreshLayout = this.footerLoadingView;
                    k = ((MultiColumnsListview) mRefreshableView).getCount() - 1;
                    // The target is one header height beyond the current scroll. For example, with
                    // scrollY 0 and a header of 100, pull-up gives -100 and pull-down gives +100.
                    j = getScrollY() - getHeaderHeight();
                    break;
                default:
                    layout = getHeaderLayout();
                    refreshLayout = this.headerLoadingView;
                    j = getScrollY() + getHeaderHeight();
                    break;
            }
            if (doScroll)
                setHeaderScroll(j);
            // INVISIBLE, unlike GONE, hides the pull layout but keeps its space in the layout.
            layout.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.refreshing();
            // After jumping to the edge item (0 or the last index), the wrapper scrolls back to 0
            // so the in-list loading row is what stays on screen.
            if (doScroll) {
                ((MultiColumnsListview) mRefreshableView).setSelection(k);
                scrollHeaderTo(0);
            }
        }
    }
}
