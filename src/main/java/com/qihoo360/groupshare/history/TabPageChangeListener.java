/*
 * On a tab switch, leaves edit mode and pushes a received-size total into the newly selected tab,
 * recomputed from the activity's full record list.
 */
package com.qihoo360.groupshare.history;

import android.support.v4.view.ViewPager;

import com.qihoo.yunpan.R;

/** Another history tab shown: editing ends and that tab fills its list. */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final HistoryActivity activity;

    /**
     * The second argument is not stored.
     */
    public TabPageChangeListener(HistoryActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setEditMode(false);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.qihoo_fc_history_viewpager);
        HistoryFragment tab = ((HistoryPagerAdapter) pager.getAdapter()).getItem(position);
        // A fragment not yet attached to an activity is skipped and gets no size.
        if (tab.getActivity() != null) {
            tab.onSizeLoaded(RecordLoadTask.receivedSize(activity.filterRecords(-1)));
        }
    }
}
