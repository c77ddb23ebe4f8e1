/*
 * Hosts the three-tab main screen for a logged-in user. Without a user, onCreate sends the user to
 * login and finishes. Otherwise it registers this activity with the core managers, builds the
 * pager with a file list page, a cloud album page and a more page, and restores the last selected
 * tab. Tab bar changes flow through onTabChanged and selectTab into the pager and the data cache.
 * Manager events reach actionPerformed, which routes each by the high 16 bits of its code to the
 * file list handler, handleAction or dispatchAction. An unhandled back press needs a second press
 * within two seconds to exit.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.VersionInfo;
import com.qihoo.yunpan.core.cache.AppState;
import com.qihoo.yunpan.core.constants.ErrorCodes;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.TransferController;
import com.qihoo.yunpan.core.util.UpdateChecker;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.listener.TabChangeListener;
import com.qihoo.yunpan.phone.fragment.CloudAlbumFragment;
import com.qihoo.yunpan.phone.fragment.FileListController;
import com.qihoo.yunpan.phone.fragment.FileListFragment;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.MoreFragment;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;
import com.qihoo.yunpan.phone.widget.CategoryTabBar;
import com.qihoo.yunpan.phone.widget.MainView;

import java.util.ArrayList;

public class MainActivity extends ActivityBase implements ActionListener, TabChangeListener {

    private static final String TAG = "MainActivity";
    public static final String MAIN_TAG = "main";

    private MainView mainView;
    /**
     * 任务标签栏
     */
    CategoryTabBar titleBar;

    CoreManager accountManager;

    private ArrayList<MainFragmentBase> fragments;

    private MainPagerAdapter mPagerAdapter;

    /**
     * Zero means no transfer check has run yet; refreshTransferStatus uses it to run at most one
     * check per 20 minutes.
     */
    private long lastRefreshTime = 0L;

    /**
     * Index into fragments and pager pages, 0 to 2; restored from the data cache in onCreate and
     * written back by selectTab.
     */
    int currentTab = 0;

    private boolean firstLaunch = false;

    /**
     * Created in onCreate and used only to post backPressResetTask.
     */
    private Handler handler;

    /**
     * 当前传输控制器
     */
    private TransferController transferController;

    /**
     * tabIds, layoutIds and titleIds are parallel: entry i describes tab i, in the same order the
     * fragments are added in setupFragments.
     */
    private int[] tabIds = new int[]{R.id.tab0, R.id.tab1, R.id.tab2};

    private int[] layoutIds = new int[]{R.id.layout0, R.id.layout1, R.id.layout2};
    
    private int[] titleIds = new int[]{R.string.main_yunpan, R.string.cloud_album, R.string.main_other};

    /**
     * 传输状态相关监听
     */
    private final ResultCallback taskListener = new MainActivityCallback(this);

    /**
     * 标记第一次按返回键
     */
    boolean backPressed = false;

    /**
     * 2秒钟后停止克制返回退出
     */
    private final Runnable backPressResetTask = new MainActivityResetRunnable(this);

    /**
     * Set from args[0] of action 137625626 in dispatchAction.
     */
    @Deprecated
    public int uploadCount = 0;

    /**
     * The caller's intent is copied, so its extras and flags are kept while only the copy is
     * retargeted to this activity.
     */
    public static final void start(Context ctx, Intent intent) {
        Intent i = new Intent(intent);
        i.setClass(ctx, MainActivity.class);
        ctx.startActivity(i);
        activityStartAnimation(ctx);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the login check, so it is true even on the redirect path until onDestroy
        // clears it.
        isRunning = true;
        Logger.info(MAIN_TAG, "Creating MainActivity.");
        setTheme(R.style.AppTheme);

        handler = new Handler();
        // On this path nothing else is set up and accountManager stays null, which onDestroy and
        // onResume check for.
        if (!CoreManager.getInstance().isLoggedIn()) {
            Logger.info(MAIN_TAG, "Has no user logged in, redirect to login page.");
            CoreManager.getInstance().goToLogin(this, false);
            finish();

        } else {
            accountManager = CoreManager.getInstance();
            transferController = getTransferController();

            // register observers
            accountManager.getMessageCenter().addListener(this, new int[]{131072016, 203161601, 203161602});
            // Every listener added here and the task callback are removed in onDestroy.
            accountManager.getUserManager().addListener(this);
            accountManager.getTransferManager().addListener(this);
            accountManager.getFileManager().addListener(this);

            mainView = new MainView(this);
            setContentView(mainView);

            // The adapter must exist before setupTitleBar, because setupFragments hands the
            // fragment list to it.
            mPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
            mainView.contentPager.setAdapter(mPagerAdapter);
            mainView.contentPager.setOnPageChangeListener(mPagerAdapter);

            currentTab = accountManager.getAppState().dataCache.getLastSelectedTab();

            // A stored index past the last tab falls back to the first, e.g. a stored 5 becomes 0.
            if (currentTab >= 3) {
                currentTab = 0;
            }

            registerTaskListener();
            // Needs mainView and mPagerAdapter from above; it also builds the fragments.
            setupTitleBar();

            // 记录启动时间
            if (!firstLaunch) {
                accountManager.getAppState().dataCache.getOrSetLastLoginTime(System.currentTimeMillis());
            }

            Logger.init();

            // 自动备份
            if (NetworkMonitor.isWifi(this) && accountManager.getAppState().dataCache.isAutoBackup()) {
                // Backup runs only on Wi-Fi with auto backup enabled, using the stored backup
                // mode.
                AlbumBucketHelper.submitBackupTask(this, accountManager, true,
                        accountManager.getAppState().dataCache.getAutoBackupMode());
            }
            // 检查更新
            new UpdateChecker().start(MainActivity.this);
        }
    }
    
    /**
     * 监听任务传输状态
     */
    private void registerTaskListener() {    	
        // The callback is added only in transfer mode 0, though onDestroy removes it in every
        // mode.
        if (accountManager.getAppState().dataCache.getTransferMode() == 0) {    
            accountManager.getTaskManager().addCallback(taskListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Skips cleanup when the activity was redirected to login (manager null) or the manager
        // has already been released.
        if (accountManager != null && !accountManager.isReleased()) {
            accountManager.getMessageCenter().removeListener(this);
            accountManager.getUserManager().removeListener(this);
            accountManager.getTransferManager().removeListener(this);
            accountManager.getFileManager().removeListener(this);
            accountManager.getTaskManager().removeCallback(taskListener);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refresh and restore need a logged-in user; the throttled check below runs on every
        // resume.
        if (accountManager != null && accountManager.isLoggedIn()) {
            accountManager.getTransferManager().refresh();
            accountManager.getTransferManager().restoreTasks();
        }

        refreshTransferStatus();
    }

    /**
     * 距上次刷新超过20分钟时，重新检查一次.
     */
    private void refreshTransferStatus() {
        long current = System.currentTimeMillis();
        // The window is 20 × 60 × 1000 = 1,200,000 ms; with a check at time T, a resume at T+10
        // min skips and one at T+25 min checks again. lastRefreshTime is updated even when the
        // controller is busy, so a busy controller delays the next check by a full window.
        if (lastRefreshTime == 0 || current > lastRefreshTime + 20 * 60 * 1000L) {
            lastRefreshTime = current;
            transferController = getTransferController();
            boolean transfering = transferController.isBusy();
            if (!transfering) {
                transferController.check(accountManager, false, 0);
            }
        }
    }

    /**
     * 对3个按钮进行样式设定等
     */
    private final void setupTitleBar() {
        // Fragments must exist first, because the tab bar receives fragments.get(1), the cloud
        // album page.
        setupFragments();
        titleBar = new CategoryTabBar(MainActivity.this, tabIds, layoutIds, titleIds, currentTab, fragments.get(1));
        titleBar.setListener(MainActivity.this);
        mainView.setTitleView(titleBar);
        titleBar.setSelectedTabIndex(currentTab);
    }

    private void setupFragments() {
        // The add order fixes the tab index: 0 file list, 1 cloud album, 2 more.
        fragments = new ArrayList<MainFragmentBase>();
        FileListFragment frag2 = FileListFragment.newInstance();
        frag2.setMainView(mainView);
        fragments.add(frag2);
        CloudAlbumFragment camera = new CloudAlbumFragment();
        camera.setMainView(mainView);
        fragments.add(camera);
        MoreFragment frag3 = new MoreFragment();
        fragments.add(frag3);
        mPagerAdapter.setFragments(fragments);
        
        // Second clamp, this time against the actual page count, before the pager is moved.
        if (currentTab >= fragments.size()) {
            currentTab = 0;
        }
        mainView.contentPager.setCurrentItem(currentTab);
    }

    public CategoryTabBar getTitleBar() {
        return titleBar;
    }
    
    @Override
    public void onTabChanged(int newTab, int oldTab) {
        // Reselecting the current tab does nothing; otherwise the index is stored first and the
        // pager follows currentTab.
        if (newTab != oldTab) {
            selectTab(newTab);
            mainView.contentPager.setCurrentItem(currentTab);
        }
    }
    
    @Override
    public void onBackPressed() {
        // popup fragment or activity if need

        Object object = null;
        if (fragments != null) {
            // The current page gets the back press first; only a ResultCodes.UNHANDLED reply leads
            // to the exit logic. When fragments is null (login redirect), object stays null and
            // nothing happens.
            object = fragments.get(currentTab).actionPerformed(65929217);
        }
        if (ResultCodes.UNHANDLED == object) {

            ViewUtils.cancelToast();
            // Presses at 0 s and 1.5 s exit; presses at 0 s and 3 s do not, because
            // backPressResetTask has cleared the flag, so the second press just shows the toast
            // again.
            if (!backPressed) {
                backPressed = true;
                handler.postDelayed(backPressResetTask, 2 * 1000);
                ViewUtils.showToast(MainActivity.this, R.string.msg_quit);
            } else {
                // 点击了2次

                // 保存程序退出时的状态
                accountManager.getAppState().dataCache.setExited(true);
                exitApp();
            }
        }
    }

    public void exitApp() {
        // The task goes to the back first; the finish broadcast is skipped while transfer
        // foreground mode is on, and then only this activity is finished.
        moveTaskToBack(true);

        // 退出时，如果是开启快传前台模式，就不退出快传。
        if (!AppState.isTransferForeground()) {
            sendBroadcast(new Intent("yunpan.finish"));
        }

        // finish self
        finish();
        activityTransferNoAnimation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null) {
            // Results are forwarded only when the current page is a FileListFragment, which in
            // this setup is tab 0.
            Fragment frag = fragments.get(currentTab);
            if (frag instanceof FileListFragment) {
                ((FileListFragment) frag).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    void selectTab(int tab) {
        Logger.debug("test", "setCurrentTab");
        currentTab = tab;
        if (accountManager.getAppState().dataCache != null) {
        }
        // Persisted so the next onCreate restores this tab.
        accountManager.getAppState().dataCache.setLastSelectedTab(currentTab);

        // Selecting tab 1 resets the stored "increase" counter to 0.
        if (titleBar.isTabSelected(1)) {
            accountManager.getAppState().dataCache.putInt2("increase", 0);
            Logger.info(MAIN_TAG, "clear upload photos pref");
        }
    }

    public boolean isNumDrawableShown() {
        return titleBar.getNumDrawableShown();
    }

    public static boolean isRunning = false;

    /**
     * Created lazily; onCreate and refreshTransferStatus assign the result of this getter, so they
     * keep the same instance.
     */
    public TransferController getTransferController() {
        if (transferController == null) {
            transferController = new TransferController(this);
        }
        return transferController;
    }

    @Override
    public Object actionPerformed(final int what, final Object... args) {
        Object result = null;
        // Keeps the high 16 bits as the group, e.g. 399769601 & 0xffff0000 = 399769600, which goes
        // to handleAction. Codes in neither group go to dispatchAction with their full value.
        final int type = what & 0xffff0000;
        switch (type) {
            case 163840000:
                result = FileListController.handleMainViewTransferEvent(mainView, this, this, what, args);
                break;
            case 399769600:
                result = handleAction(mainView, this, this, accountManager, what, args);
                break;
            default:
                result = dispatchAction(what, args);
        }
        return result;
    }

    /**
     * Static, and takes its view, context, listener and manager as parameters, so it reads no
     * field of this activity. It returns Boolean.TRUE for each code it handles and
     * ResultCodes.UNHANDLED otherwise.
     */
    public static Object handleAction(final MainView view, final Context rawContext, final ActionListener rawListener,
                                      final CoreManager accountManager, final int action, final Object... args) {
        Object result = null;

        switch (action) {
            case 399769601:
                hideTransferStatus(accountManager, view);
                result = Boolean.TRUE;
                break;
            case 399769602:
            case 399769603:
                // args[0] must be an Integer; it is passed on unchanged to TransferActivity.start.
                TransferActivity.start(rawContext, rawListener, ((Integer) args[0]).intValue());
                result = Boolean.TRUE;
                break;
            case 399769604:
                // 关闭传输状态框，并且停止所有传输任务
                accountManager.getTransferManager().hideStatusBar();
                accountManager.getTransferManager().cancelUploads();
                accountManager.getTransferManager().cancelDownloads();
                result = Boolean.TRUE;
                break;
            default:
                result = ResultCodes.UNHANDLED;
                break;
        }

        return result;
    }

    /**
     * Most cases fall through to return null; only the progress case and the no-prompt update case
     * return true.
     */
    private Object dispatchAction(final int action, final Object... args) {
        switch (action) {
            case 65994753:
                final ApiException apiException = (ApiException) args[0];
                // Only error codes 2006 and 2008 go to handleAuthError; other API errors are
                // ignored here.
                final int errorCode = ErrorCodes.getErrorCode(apiException);

                switch (errorCode) {
                    case 2006:
                    case 2008:
                        accountManager.getTransferManager().handleAuthError(apiException);
                        break;
                    default:
                        break;
                }
                break;

            case 66256898:
                CoreManager.getInstance().goToLogin(this, false);
                break;

            case 131072016: {
                final int count = (Integer) args[0];
                final int progress = (Integer) args[1];
                // args[0] is the count and args[1] the progress; the bar updates only when the
                // count is positive and the bar exists.
                if (count > 0 && mainView.transferBar != null) {
                    mainView.transferBar.updateProgress(progress, count);
                }
                return Boolean.TRUE;
            }

            case 137625626:
                uploadCount = ((Integer) args[0]).intValue();
                Logger.info(MAIN_TAG, "increse count " + uploadCount);
                break;

            case 203161601:
                // Any open prompt is dismissed first. If shouldPrompt says no, the method returns
                // early; otherwise it prompts only when args[2] is 0.
                transferController.dismiss();
                final VersionInfo v = (VersionInfo) args[0];
                if (!TransferController.shouldPrompt(this, v)) {
                    return true;
                }

                final boolean mustUpdate = ((Boolean) args[1]).booleanValue();
                final int triggerType = ((Integer) args[2]).intValue();
                if (triggerType == 0) {
                    transferController.prompt(this, v, mustUpdate, false);
                }
                break;
            case 203161602:
                transferController.dismiss();
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * 隐藏传输状态栏
     */
    static void hideTransferStatus(CoreManager accountManager, MainView view) {
        Logger.debug("test", "hideTransferStatusView enter");
        accountManager.getTransferManager().hideStatusBar();
        // The view is detached only when a bar is present, so repeated calls are harmless.
        if (view.transferBar != null) {
            view.setTransferBar(null);
        }
    }

    /**
     * Maps 1 to 9 to the matching digit drawable; any other value, including 0 and anything above
     * 9, gives 0.
     */
    private int getNumberDrawable(int uploadCount) {
        int drawable = 0;
        switch (uploadCount) {
            case 1:
                drawable = R.drawable.num_1;
                break;
            case 2:
                drawable = R.drawable.num_2;
                break;
            case 3:
                drawable = R.drawable.num_3;
                break;
            case 4:
                drawable = R.drawable.num_4;
                break;
            case 5:
                drawable = R.drawable.num_5;
                break;
            case 6:
                drawable = R.drawable.num_6;
                break;
            case 7:
                drawable = R.drawable.num_7;
                break;
            case 8:
                drawable = R.drawable.num_8;
                break;
            case 9:
                drawable = R.drawable.num_9;
                break;
        }
        return drawable;
    }
}
