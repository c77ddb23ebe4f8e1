/*
 * Hosts the space screen: a ViewPager with GroupBrowseFrag at index 0 and AllFileFrag at index 1,
 * plus a tab bar, header buttons and a footer. Most widgets are static fields assigned in
 * onCreateView. The static helpers act on the most recently created view and do nothing while
 * their field is null. The page index is restored from user preferences, kept in the static
 * currentTab, and shown in the tab styling by applyTabState, which the page-change listener also
 * calls. After the view is built, a GroupListLoadTask is started and reports back through the
 * static handler.
 */
package com.qihoo.yunpan.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.task.GroupListLoadTask;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;

import java.util.ArrayList;

/**
 * 空间主页面
 * 
 */
public class CenterFrag extends BaseFragment {

    public static final String TAG = "CenterFrag";

    /**
     * Both page fragments are created in initViews. The page listener uses this one to clear its
     * selection when leaving page 1.
     */
    public AllFileFrag allFileFragment;
    public GroupBrowseFrag groupFragment;

    private TextView tabOneText;
    private LinearLayout tabOneLayout;

    private TextView tabTwoText;

    /**
     * Static so static code can reach it; onCreateView replaces it each time a view is created.
     */
    static LinearLayout tabBar;

    ViewPager pager;
    private ArrayList<Fragment> fragments;

    static Button actionButton;
    protected static Button secondaryButton;
    protected static Button badgeButton;

    protected static RelativeLayout guideLayout;
    protected static Button guideButton;
    protected static Button uploadButton;
    protected static TextView guideText;
    protected static ImageView guideImage;
    private static LinearLayout bannerLayout;
    private static AnimationDrawable loadingAnimation = null;
    protected static LinearLayout footerLayout;
    protected static ImageView statusIcon;
    protected static TextView emptyHintText;

    static YunActivity hostActivity = null;
    /**
     * Selecting page 0 in applyTabState sets this to false. onCreateView, onResume and
     * applyTabState all read it to pick the tab bar background.
     */
    public static boolean isHighlighted = false;
    float lastTouchX;
    private final float bounceDistance = 10;
    public static boolean isPaused = false;
    /**
     * Defaults to 1, the all-files page. initViews overwrites it with the saved index whenever
     * user preferences are available.
     */
    public static int currentTab = 1;

    private boolean isTabOne;
    private boolean isTabTwo;

    /**
     * Shared and static: GroupListLoadTask reports here, and the page listener posts its delayed
     * message 301 here.
     */
    public static Handler handler = new CenterHandler();
    /** X of the last touch-down on the pager (CenterTouchListener tells a tap from a swipe). */
    float pageOffset;

    /**
     * One listener serves the refresh button and both tabs.
     */
    View.OnClickListener clickListener = new CenterClickListener(this);

    /**
     * 根据选中的页面更新tab样式
     */
    void applyTabState(int currentItem) {
        // Index 0 highlights tab one and clears isHighlighted. Index 1 highlights tab two. Index 2
        // greys both tabs but still marks tab two as current. Any other index leaves the flags and
        // tab colours unchanged.
        if (currentItem == 0) {
            isTabOne = true;
            isTabTwo = false;
            tabOneText.setTextColor(getResources().getColor(R.color.yellow_text));
            isHighlighted = false;
            tabOneLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_yellow));

            tabTwoText.setTextColor(getResources().getColor(R.color.gray_text_color));
            tabTwoText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_grey));
        } else if(currentItem == 1){
            isTabTwo = true;
            isTabOne = false;
            tabOneText.setTextColor(getResources().getColor(R.color.gray_text_color));
            tabOneLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_grey));
            tabTwoText.setTextColor(getResources().getColor(R.color.yellow_text));
            tabTwoText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_yellow));
        } else if(currentItem == 2) {
            isTabTwo = true;
            isTabOne = false;
            tabOneText.setTextColor(getResources().getColor(R.color.gray_text_color));
            tabOneLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_grey));
            tabTwoText.setTextColor(getResources().getColor(R.color.gray_text_color));
            tabTwoText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_grey));
        }
        // Runs for every index, so after any call the bar background matches isHighlighted.
        if (isHighlighted) {
            tabBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_tabs_bar_yellow_bg));
        } else {
            tabBar.setBackgroundDrawable(null);
        }
    }

    private void initViews(View view) {

        // New page fragments are created each time the view is built. Their order in the list
        // fixes page 0 as groups and page 1 as files.
        groupFragment = new GroupBrowseFrag();
        allFileFragment = new AllFileFrag();

        pager = (ViewPager) view.findViewById(R.id.discoveryCenterSelect);
        // A limit of 1 keeps the neighbouring page alive; with only two pages, both stay created.
        pager.setOffscreenPageLimit(1);
        pager.setOnTouchListener(new CenterTouchListener(this));
        fragments = new ArrayList<Fragment>();
        fragments.add(groupFragment);
        fragments.add(allFileFragment);
        pager.setAdapter(new CenterFrag$MyPagerAdapter(this, fragmentManager, fragments));
        pager.setOnPageChangeListener(new CenterFrag$MyOnPageChangeListener(this));

        // Restores the last page from user preferences, defaulting to 1. Without preferences, the
        // static currentTab keeps its current value.
        if (app != null && app.getUserPreferences() != null) {
            int savedTab = app.getUserPreferences().getInt(AppConfig.CENTER_TAB_INDEX, 1);
            pager.setCurrentItem(savedTab);
            currentTab = savedTab;
        }
        // Reports a statistics event for the starting page; indexes other than 0 and 1 report
        // nothing.
        if(currentTab == 1){
        	StatsReporter.report(StatKeys.keys[3], 2251799813947392L);
        }else if(currentTab == 0){
        	StatsReporter.report(StatKeys.keys[3], 2251799813816320L);
        }
        // Styles the tabs for the start page directly instead of relying on the pager's
        // page-change callback.
        applyTabState(currentTab);
    }

    private boolean isOnFirstTab() {
        return isTabOne;
    }

    /**
     * Like the other static helpers, this checks its field for null, so it is harmless before any
     * view has been created.
     */
    public static boolean hasFooterVisible() {
        return footerLayout != null && footerLayout.getVisibility() == View.VISIBLE;
    }

    public static void hideFooter() {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
    }

    public static void hideBanner() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    public static void showBanner() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    public static int getCurrentTab() {
        return currentTab;
    }

    /**
     * Swaps in the refresh drawable and starts it. The cast requires that drawable to be an
     * AnimationDrawable.
     */
    public static void startLoadingAnimation() {
        if (actionButton != null) {
            actionButton.setBackgroundResource(R.drawable.refresh);
            loadingAnimation = (AnimationDrawable) actionButton.getBackground();
            loadingAnimation.start();
        }
    }

    /**
     * Sets the refresh button to its yellow or grey selector based on the REFRESH_HIGHLIGHT
     * preference. It then stops and drops the animation, so a repeated call skips that step.
     */
    public static void stopLoadingAnimation() {
        if (actionButton != null) {
            if (hostActivity.readBoolPref(AppConfig.REFRESH_HIGHLIGHT)) {
                actionButton.setBackgroundResource(R.drawable.refresh_yellow_sel);
            } else {
                actionButton.setBackgroundResource(R.drawable.refresh_gray_sel);
            }
        }

        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * 刷新所有文件列表界面
     */
    public final void refreshFiles() {
        // Each call starts a new CenterDataRefresher thread, so repeated calls can overlap. The
        // highlight preference is written right away, not when the refresh finishes.
        new Thread(new CenterDataRefresher()).start();
        if (hostActivity != null) {
            hostActivity.writeBoolPref(AppConfig.REFRESH_HIGHLIGHT, true);
        }
    }

    /**
     * Makes the footer visible, drops any file selection, and refreshes the menu button only when
     * AppConfig asks for it.
     */
    public final void onPageShown() {
        if (footerLayout != null) {
            footerLayout.setVisibility(View.VISIBLE);
        }

        if (allFileFragment != null) {
            allFileFragment.clearSelection();
        }
        if (AppConfig.shouldRefreshMenu()) {
            MainActivity.refreshMenuButtonVisibility();
        }
    }

    public final boolean isSecondTabSelected() {
        return isTabTwo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters of layout_center's root are not
        // resolved against the container.
        View layout = inflater.inflate(R.layout.layout_center, null);

        // BaseFragment.onCreate has already set activity. Copying it into the static field lets
        // static methods such as stopLoadingAnimation read preferences.
        hostActivity = activity;

        actionButton = (Button) layout.findViewById(R.id.boxSpaceRefreshButton);
        actionButton.setOnClickListener(clickListener);

        secondaryButton = (Button) layout.findViewById(R.id.qbox);

        badgeButton = (Button) layout.findViewById(R.id.mBadge);
        badgeButton.setBackgroundResource(R.drawable.ico_header_msg_red);
        badgeButton.setVisibility(View.GONE);
        statusIcon = ((ImageView) layout.findViewById(R.id.boxSpaceStatusIcon));
        footerLayout = (LinearLayout) layout.findViewById(R.id.fragmentFooter);
        footerLayout.setOnTouchListener(new MainActivityTouchGuard(this));
        emptyHintText = (TextView) layout.findViewById(R.id.boxEmptyHint);
        emptyHintText.setText(R.string.small_empty);
        emptyHintText.setOnClickListener(null);

        tabOneText = (TextView) layout.findViewById(R.id.tabOneText);
        tabBar = (LinearLayout) layout.findViewById(R.id.tabBar);
        if (isHighlighted) {
            tabBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_tabs_bar_yellow_bg));
        } else {
            tabBar.setBackgroundDrawable(null);
        }
        tabOneLayout = (LinearLayout) layout.findViewById(R.id.tabOneLayout);
        // Tab one starts grey and tab two yellow; initViews then restyles them for the restored
        // page.
        tabOneLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_grey));
        tabOneLayout.setOnClickListener(clickListener);

        tabTwoText = (TextView) layout.findViewById(R.id.tabCenterText);
        tabTwoText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tab_bg_yellow));
        tabTwoText.setOnClickListener(clickListener);

        bannerLayout = (LinearLayout) layout.findViewById(R.id.bannerLayout);
        guideLayout = (RelativeLayout) layout.findViewById(R.id.guideTitleLayout);
        guideButton = (Button) layout.findViewById(R.id.guideButton);
        uploadButton = (Button) layout.findViewById(R.id.boxSpaceUploadButton);
        uploadButton.setText(R.string.newcpulink_g003);
        guideText = (TextView) layout.findViewById(R.id.guideText);
        guideImage = (ImageView) layout.findViewById(R.id.guideImage);
        // initViews must run after the tab views above are looked up, because its applyTabState
        // call uses them.
        initViews(layout);
        // The group list is requested on every view creation, and the results go to the static
        // handler.
        new GroupListLoadTask(hostActivity, handler).execute();

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads REFRESH_HIGHLIGHT on each resume, so the button reflects a value written while
        // the fragment was paused, for example by refreshFiles.
        if (actionButton != null) {
            if (activity.readBoolPref(AppConfig.REFRESH_HIGHLIGHT)) {
                actionButton.setBackgroundResource(R.drawable.refresh_yellow_sel);
            } else {
                actionButton.setBackgroundResource(R.drawable.refresh_gray_sel);
            }
        } else {
            actionButton.setBackgroundResource(R.drawable.refresh_gray_sel);
        }
        if (tabBar != null) {
            if (isHighlighted) {
                tabBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_tabs_bar_yellow_bg));
            } else {
                tabBar.setBackgroundDrawable(null);
            }
        }
    }

}
