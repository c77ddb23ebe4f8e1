/*
 * Main screen of the sharing app. It initializes app helpers and analytics, may start a background
 * upgrade check, and routes launches that come from a notification. It then builds the main
 * buttons, the avatar and nickname bar, and a left sliding settings menu. Click handling lives in
 * separate listener classes that receive this activity and reach its private state through the
 * static accessors at the end. The upgradeChecking flag lets only one upgrade check run at a time:
 * checkUpgrade sets it and handleMessage clears it. When neither shake nor status-bar sharing is
 * enabled, onDestroy also ends the whole process.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.groupshare.app.BaseActivity;
import com.slidingmenu.lib.SlidingMenu;

import com.qihoo360.groupshare.utils.AvatarResources;
import com.qihoo360.groupshare.utils.Analytics;
import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.widget.ShareNoticeDialog;
import com.qihoo360.groupshare.main.EntryDialogListener;
import com.qihoo360.groupshare.main.ShakeToggleListener;
import com.qihoo360.groupshare.main.StatusBarToggleListener;
import com.qihoo360.groupshare.main.SoundTipToggleListener;
import com.qihoo360.groupshare.main.Close3gToggleListener;
import com.qihoo360.groupshare.main.CheckUpgradeClickListener;
import com.qihoo360.groupshare.main.UserLicenseClickListener;
import com.qihoo360.groupshare.main.UpgradeCheckThread;
import com.qihoo360.groupshare.main.GuideViewClickListener;
import com.qihoo360.groupshare.main.GuideButtonClickListener;
import com.qihoo360.groupshare.main.NoticeDismissListener;
import com.qihoo360.groupshare.main.BackClickListener;
import com.qihoo360.groupshare.main.HistorySendClickListener;
import com.qihoo360.groupshare.main.ModifyClickListener;
import com.qihoo360.groupshare.main.SendClickListener;
import com.qihoo360.groupshare.main.ReceiveClickListener;
import com.qihoo360.groupshare.main.HistoryReceiveClickListener;
import com.qihoo360.groupshare.main.RecommendClickListener;
import com.qihoo360.groupshare.main.ActionSheetDialog;
import com.qihoo360.groupshare.utils.AppPreferences;
import com.qihoo360.groupshare.utils.AppHelper;
import com.qihoo360.groupshare.utils.AccountUtils;
import com.qihoo360.groupshare.utils.DeviceUtils;
import com.qihoo360.groupshare.utils.ToastUtils;
import com.qihoo360.groupshare.view.FloatViewHelper;
import com.qihoo360.groupshare.main.ShareTypeDialog;
import com.qihoo360.groupshare.main.DialogCallback;
import com.qihoo360.groupshare.utils.UserInfoManager;

public class EntryActivity extends BaseActivity implements OnSharedPreferenceChangeListener, ConnectCallback {
    /**
     * Message codes handled in handleMessage; MSG_NEWEST_VERSION shows a toast and then falls
     * through to the same cleanup as MSG_CHECK_DONE.
     */
    private static final int MSG_ERROR = 101;
    private static final int MSG_CHECK_DONE = 102;
    private static final int MSG_NEWEST_VERSION = 103;

    public static final String NICKNAME_KEY = "nickname";

    /**
     * Read once in loadTexts. The first two are exposed to other classes through getCheckingText
     * and getNetworkErrorText, while newestVersionText is used only in handleMessage.
     */
    private String checkingText;
    private String networkErrorText;
    private String newestVersionText;

    private ImageView avatarView;
    private TextView nameView;
    /**
     * Built together with the field, so it exists before onCreate runs and can be handed to
     * ShareTypeDialog whenever that dialog is first created.
     */
    private final DialogCallback dialogListener = new EntryDialogListener(this);
    /**
     * The two action sheets are created in initViews and shareTypeDialog is created lazily;
     * onDestroy dismisses each one that is showing and nulls it.
     */
    private ShareTypeDialog shareTypeDialog;
    private ActionSheetDialog primaryDialog;
    private ActionSheetDialog secondaryDialog;

    // for back
    private SlidingMenu slidingMenu;
    /**
     * guideShown limits the guide logic to one run per activity instance; guideView keeps the
     * added overlay so onDestroy can detach it from the window manager.
     */
    private boolean guideShown;
    private View guideView;

    // action
    private ActionHelper actionHelper = new ActionHelper(this);
    /**
     * Registered in initSettings and unregistered in onDestroy. It is null before registration and
     * after teardown, which the null check in onDestroy relies on.
     */
    private SharedPreferences prefs;
    private CheckBox shakeCheckBox;
    /**
     * True from checkUpgrade until handleMessage receives one of the three result codes; while it
     * is set, checkUpgrade returns false and starts no thread.
     */
    private boolean upgradeChecking = false;
    /**
     * Found in initSettings, so it is still null during the automatic check started in onCreate;
     * that path passes click=false and never touches it.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.initialize(getApplicationContext());
        AppHelper.checkEnvironment(getApplicationContext());

        // This automatic check runs before setContentView. It works only because click is false,
        // so checkUpgrade does not use progressBar.
        if (DeviceUtils.isNetworkAvailable(this) && !AccountUtils.hasCheckedUpgradeRecently(this)) {
            checkUpgrade(false);
        }

        Analytics.init(getApplicationContext());
        Analytics.setAppName("示例网盘");
        Analytics.setAppUrl("http://share.example/download");
        // Handled before the layout is set. If the notice was already confirmed, this forwards to
        // ChooseToShareActivity and finishes, yet onCreate still goes on to build the views.
        handleIntent(getIntent());

        setContentView(R.layout.qihoo_fc_entry_activity);
        loadTexts();
        initViews();
        initSettings();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Calling setIntent after handling makes later getIntent calls return this intent instead
        // of the one the activity was created with.
        super.onNewIntent(intent);
        handleIntent(intent);
        setIntent(intent);
    }

    /**
     * Acts only on intents flagged from_notification. If the share notice is still unconfirmed,
     * what follows its dismissal is left to NoticeDismissListener. Otherwise the user goes
     * straight to ChooseToShareActivity with the same flag, and this screen closes.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            boolean fromNotification = intent.getBooleanExtra("from_notification", false);
            if (fromNotification) {

                final ShareNoticeDialog shareNoticeDialog = ShareNoticeDialog.create(this);
                if (!shareNoticeDialog.isConfirmed()) {
                    shareNoticeDialog.setOnDismissListener(new NoticeDismissListener(this));
                } else {
                    // close it and goon share
                    Intent share = new Intent(this, ChooseToShareActivity.class);
                    share.putExtra("from_notification", true);
                    startActivity(share);
                    finish(); // close this activity
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Analytics.onResume(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed before super.onDestroy, so their windows are not left
        // attached to a destroyed activity.
        if (shareTypeDialog != null) {
            if (shareTypeDialog.isShowing()) {
                shareTypeDialog.dismiss();
            }
            shareTypeDialog = null;
        }

        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            prefs = null;
        }
        if (primaryDialog != null) {
            if (primaryDialog.isShowing()) {
                primaryDialog.dismiss();
            }

            primaryDialog = null;
        }
        if (secondaryDialog != null) {
            if (secondaryDialog.isShowing()) {
                secondaryDialog.dismiss();
            }
            secondaryDialog = null;
        }
        if (guideView != null) {
            // A non-null window token means the overlay is still attached. removeViewImmediate
            // detaches it synchronously, before the activity is gone.
            if (guideView.getWindowToken() != null) {
                getWindowManager().removeViewImmediate(guideView);
            }
            guideView = null;
        }
        super.onDestroy();
        // With both shake and status-bar sharing off, analytics is closed and the process is
        // killed, so no part of the app keeps running after this screen is destroyed.
        if (!AppPreferences.isShakeOpen(getApplicationContext())
                && !AppPreferences.isStatusBarOpen(getApplicationContext())) {
            Analytics.exit();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void loadTexts() {
        checkingText = getString(R.string.qihoo_fc_entry_activity_upgrade_is_checking);
        networkErrorText = getString(R.string.qihoo_fc_entry_activity_upgrade_network_not_connect);
        newestVersionText = getString(R.string.qihoo_fc_entry_activity_is_newest_version);
    }

    private void initViews() {

        ImageView backBtn = (ImageView) findViewById(R.id.qihoo_fc_actionbar_left_image);
        backBtn.setOnClickListener(new BackClickListener(this));

        View sendTabView = findViewById(R.id.qihoo_fc_btn_history_send);
        sendTabView.setOnClickListener(new HistorySendClickListener(this));

        View sendNextView = findViewById(R.id.qihoo_fc_actionbar_modify);
        sendNextView.setOnClickListener(new ModifyClickListener(this));

        // 发送按钮
        View shareBtn = findViewById(R.id.qihoo_fc_btn_send);
        shareBtn.setOnClickListener(new SendClickListener(this));

        // 接收界面
        findViewById(R.id.qihoo_fc_btn_receive).setOnClickListener(new ReceiveClickListener(this));

        findViewById(R.id.qihoo_fc_btn_history_receive)
                .setOnClickListener(new HistoryReceiveClickListener(this));

        // Built with true and false respectively; only secondaryDialog is handed out to other
        // classes, through getSecondaryDialog.
        primaryDialog = new ActionSheetDialog(this, true);
        boolean isShareOpen = AppPreferences.isShareOpen(this);
        if (!isShareOpen) {

        }

        secondaryDialog = new ActionSheetDialog(this, false);

        avatarView = (ImageView) findViewById(R.id.qihoo_fc_actionbar_avatar);
        nameView = (TextView) findViewById(R.id.qihoo_fc_actionbar_name);
        // loadAvatarIndex runs first, so updateAvatar receives an index already clamped to 0..7.
        int index = loadAvatarIndex();
        updateAvatar(index);

        findViewById(R.id.qihoo_fc_entry_recommand).setOnClickListener(new RecommendClickListener(this));
    }

    private void initSettings() {
        // The menu is built and attached to the activity before the settings views below are
        // looked up; the two 1 arguments are passed to the SlidingMenu API as they stand.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setBehindOffsetRes(R.dimen.qihoo_fc_slidingmenu_offset);
        slidingMenu.attachToActivity(this, 1);
        slidingMenu.setMenu(R.layout.qihoo_fc_setting_layout);
        // From here on, every change to these preferences reaches onSharedPreferenceChanged until
        // onDestroy unregisters it.
        prefs = AppPreferences.getPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        shakeCheckBox = (CheckBox) findViewById(R.id.qihoo_fc_open_shake_checkBox);
        shakeCheckBox.setChecked(AppPreferences.isShakeOpen(getApplicationContext()));

        /* open shake share */
        View openShakeView = findViewById(R.id.qihoo_fc_open_shake_layout);
        openShakeView.setOnClickListener(new ShakeToggleListener(this));

        /* open statusbar */
        final CheckBox statusBarCheckBox = (CheckBox) findViewById(R.id.qihoo_fc_open_statusbar_checkBox);
        statusBarCheckBox.setChecked(AppPreferences.isStatusBarOpen(getApplicationContext()));

        View statusView = findViewById(R.id.qihoo_fc_open_statusbar_layout);
        statusView.setOnClickListener(new StatusBarToggleListener(this, statusBarCheckBox));

        final CheckBox soundTipCheckBox = (CheckBox) findViewById(R.id.qihoo_fc_open_sound_tip_checkBox);
        soundTipCheckBox.setChecked(AppPreferences.isSoundTipOpen(getApplicationContext()));

        View soundTipView = findViewById(R.id.qihoo_fc_open_sound_tip_layout);
        soundTipView.setOnClickListener(new SoundTipToggleListener(this, soundTipCheckBox));

        // close 3G移动数据一键接收
        CheckBox close3gCheckBox = (CheckBox) findViewById(R.id.qihoo_fc_close_3g_checkBox);
        close3gCheckBox.setChecked(AppPreferences.isClose3gEnabled(getApplicationContext()));

        View close3GView = findViewById(R.id.qihoo_fc_close_3g_layout);
        close3GView.setOnClickListener(new Close3gToggleListener(this, close3gCheckBox));

        // update app
        View upgradeView = findViewById(R.id.qihoo_fc_check_upgrade_layout);
        upgradeView.setOnClickListener(new CheckUpgradeClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.qihoo_fc_check_upgrade_progress);

        TextView buildVersion = (TextView) findViewById(R.id.qihoo_fc_build_version);
        buildVersion.setText(getString(R.string.qihoo_fc_app_version, "v1.1.0"));

        // license of user
        TextView userLicenseView = (TextView) findViewById(R.id.qihoo_fc_user_license);
        // Paint.setFlags replaces all paint flags, so the underline becomes the only flag set; the
        // view is then hidden anyway.
        userLicenseView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userLicenseView.setOnClickListener(new UserLicenseClickListener(this));
        userLicenseView.setVisibility(View.GONE);
    }

    /**
     * Returns true when a check thread was started and false when one is already running. The
     * check time is stored before the thread starts, so hasCheckedUpgradeRecently in a later
     * onCreate counts this attempt even if it fails. The progress bar is shown only when the user
     * clicked.
     */
    private boolean checkUpgrade(boolean click) {
        if (!upgradeChecking) {
            if (click) {
                progressBar.setVisibility(View.VISIBLE);
            }
            upgradeChecking = true;
            AppPreferences.setLastUpgradeCheckTime(this, System.currentTimeMillis());
            new UpgradeCheckThread(this, click).start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Created once and reused on later calls; onDestroy dismisses it and drops the reference.
     */
    private void showShareTypeDialog() {
        if (shareTypeDialog == null) {
            shareTypeDialog = new ShareTypeDialog(this, dialogListener);
        }
        shareTypeDialog.show();
    }

    /**
     * The index must be a valid position in AvatarResources.avatarIcons: loadAvatarIndex
     * guarantees 0..7, but calls through updateAvatarFor pass theirs unchecked. Unlike
     * loadAvatarIndex, this passes the stored nickname to UserInfoManager as is, with no
     * Build.MODEL fallback. It also reads the avatar index back from preferences instead of using
     * the argument.
     */
    private void updateAvatar(int index) {
        avatarView.setImageResource(AvatarResources.avatarIcons[index]);
        FloatViewHelper.decorate(avatarView);
        String nick = AppPreferences.getNickname(this);
        UserInfoManager.getInstance().setUserInfo(nick, nick, AppPreferences.getAvatarIndex(this));
        nameView.setText(nick);
    }

    /**
     * Out-of-range stored values are reset and written back; for example, a stored 9 or -1 becomes
     * 0 and is persisted. An empty nickname is replaced by the device model only in
     * UserInfoManager, not in preferences.
     */
    private int loadAvatarIndex() {
        int index = AppPreferences.getAvatarIndex(this);
        if (index < 0 || index > 7) {
            index = 0;
        }
        AppPreferences.setAvatarIndex(this, index);
        String nick = AppPreferences.getNickname(this);

        UserInfoManager.getInstance().setUserInfo(TextUtils.isEmpty(nick) ? Build.MODEL : nick,
                TextUtils.isEmpty(nick) ? Build.MODEL : nick, index);
        return index;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings menu; it finishes the activity only when the content
        // is already showing.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return;
        }
        finish();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the shake key is mirrored into its check box here; changes to other keys are
        // ignored.
        if ("shake_open".equals(key)) {
            shakeCheckBox.setChecked(AppPreferences.isShakeOpen(this));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Results arriving after destruction are dropped, because the views they would update
        // belong to a destroyed activity.
        if (wasDestroyed()) {
            return;
        }
        switch (msg.what) {
            case MSG_ERROR:
                // Errors clear the busy flag and hide the bar like a normal finish, then hand
                // msg.obj, cast to String, to AccountUtils.
                upgradeChecking = false;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                AccountUtils.handleUpgradeMessage(this, (String) msg.obj);
                break;
            case MSG_NEWEST_VERSION:
                ToastUtils.show(this, newestVersionText);
                // falls through
            case MSG_CHECK_DONE:
                upgradeChecking = false;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can arrive before layout. A bottom edge above 10 px on the receive-history button
        // is taken as the sign that layout is done; until then, later focus changes retry.
        if (guideShown || !hasFocus) {
            return;
        }

        View receviceBtn = findViewById(R.id.qihoo_fc_btn_history_receive);
        if (receviceBtn == null || receviceBtn.getBottom() <= 10) {
            return;
        }

        // Set before the preference check, so an instance whose guide was already seen does not
        // repeat this work on every focus change.
        guideShown = true;

        // guide is shown
        boolean isGuideShown = AppPreferences.isGuideShown(getApplicationContext());
        if (!isGuideShown) {

            final View layout = LayoutInflater.from(this).inflate(R.layout.qihoo_fc_entry_guide,
                    null);
            layout.setOnClickListener(new GuideViewClickListener(this, layout));
            layout.findViewById(R.id.qihoo_fc_guide_btn).setOnClickListener(
                    new GuideButtonClickListener(this, layout));

            // The guide is a separate full-screen window over the activity. FLAG_NOT_FOCUSABLE
            // keeps key input going to the activity's window, and RGBA_8888 gives the overlay an
            // alpha channel.
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            // Both click listeners receive the layout itself, and guideView keeps it so onDestroy
            // can detach it if it is still attached.
            getWindowManager().addView(layout, layoutParams);
            guideView = layout;
        }
    }

    /**
     * These static accessors let the listener classes of this package reach private fields and
     * methods of a given instance.
     */
    public static SlidingMenu getSlidingMenu(EntryActivity activity) {
        return activity.slidingMenu;
    }

    public static void updateAvatarFor(EntryActivity activity, int index) {
        activity.updateAvatar(index);
    }

    public static boolean startUpgradeFor(EntryActivity activity, boolean click) {
        return activity.checkUpgrade(click);
    }

    public static void showShareDialog(EntryActivity activity) {
        activity.showShareTypeDialog();
    }

    public static CheckBox getShakeCheckBox(EntryActivity activity) {
        return activity.shakeCheckBox;
    }

    public static String getNetworkErrorText(EntryActivity activity) {
        return activity.networkErrorText;
    }

    public static String getCheckingText(EntryActivity activity) {
        return activity.checkingText;
    }

    public static ActionSheetDialog getSecondaryDialog(EntryActivity activity) {
        return activity.secondaryDialog;
    }

    public static ActionHelper getActionHelper(EntryActivity activity) {
        return activity.actionHelper;
    }
}
