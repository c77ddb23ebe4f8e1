/*
 * Splash entry screen that decides how a session starts and hands off to MainActivity. onCreate
 * picks one of three paths from the intent action: after logout it opens the login screen at once,
 * for ACTION_PICK_LOGIN it opens it after a delay, and otherwise it calls
 * Upgrader.loginSavedAccount, falling back to auto-login or the login panel. Results from
 * RegAndLoginActivity arrive in onActivityResult and are checked against an already logged-in
 * user. They end in finishLogin, which installs the user in CoreManager and either returns
 * RESULT_LOGIN_OK to the caller or starts MainActivity.
 */
package com.qihoo.yunpan.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.upgrade.Upgrader;

/**
 * 程序主界面
 */
public class MainProxyActivity extends Activity implements View.OnClickListener {

    /**
     * ACTION_PICK_LOGIN callers get RESULT_LOGIN_OK back, and MainActivity is not started; see
     * finishLogin.
     */
    public static final String ACTION_PICK_LOGIN = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_PICK_LOGIN";
    public static final String ACTION_FROM_LOGOUT = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_FROM_LOGOUT";
    /**
     * RESULT_CANCEL and RESULT_LOGIN_OK travel between this activity, RegAndLoginActivity and
     * SelectAccountsActivity.
     */
    public static final int RESULT_CANCEL = 1000;
    public static final int RESULT_ERROR = 1001;
    public static final int RESULT_RETRY = 1002;
    public static final int RESULT_LOGIN_OK = 1003;
    /**
     * Intent extra that carries the Parcelable User from setLoginResult and onLoginUser to
     * finishLogin.
     */
    public static final String EXTRA_USER = "user";

    /**
     * Created during construction on the UI thread, so posted tasks run there.
     */
    private Handler handler = new Handler();
    private Dialog waitingDialog;

    private LinearLayout loginContainer;
    private Button loginButton;
    private Button registerButton;

    /**
     * Holds the auto-login timeout task so onBackPressed can cancel it.
     */
    private Runnable delayedTask;

    public static final void start(Context context) {
        startWithIntent(context, new Intent(), true);
    }

    /**
     * Only the target class is set on the caller's intent, so any action, flags and extras already
     * on it are kept.
     */
    public static final void startWithIntent(Context context, Intent i, boolean animate) {
        i.setClass(context, MainProxyActivity.class);
        context.startActivity(i);
        if (animate) {
            ActivityBase.activityStartAnimation(context);
        }
    }

    public static final void startForResult(Activity activity, Intent i, int requestCode, boolean animate) {
        i.setClass(activity, MainProxyActivity.class);
        activity.startActivityForResult(i, requestCode);
        if (animate) {
            ActivityBase.activityStartAnimation(activity);
        }
    }

    @SuppressLint("InlinedApi")
    public static void startFromLogout(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_FROM_LOGOUT);
        // CLEAR_TASK together with NEW_TASK empties the task before this activity starts, so no
        // screen from the logged-out session remains beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("add_type", 255);
        startWithIntent(context, intent, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        Intent intent = getIntent();
        if (intent != null && ACTION_FROM_LOGOUT.equals(intent.getAction())) {
            // Clears the logout flags before the same intent is reused to start
            // RegAndLoginActivity, so that launch does not clear the task again. The
            // ACTION_FROM_LOGOUT action stays and stops RegAndLoginActivity from opening account
            // selection.
            intent.setFlags(0);
            //从MainActivity注销后进入
            RegAndLoginActivity.start(this, intent);
            showLoginPanel();
        } else if (intent != null && ACTION_PICK_LOGIN.equals(intent.getAction())) {
            //延时弹出登录界面
            handler.postDelayed(new LoginLauncher(this), 200L);
            showLoginPanel();
        } else {
            //应用的入口
            LoginResultHandler loginResultHandler = new LoginResultHandler(this);
            // When this returns true, the result arrives through loginResultHandler, which
            // dismisses the waiting dialog shown below. When it returns false, the auto-login
            // check runs instead.
            boolean logining = Upgrader.loginSavedAccount(this, CoreManager.getInstance().getCurrentUser(), loginResultHandler);
            if (!logining) {
                checkAutoLogin();
            } else {
                showWaitingDialog();
            }
        }
    }

    private void showWaitingDialog() {
        // Any earlier dialog is dismissed first, so only one is referenced at a time.
        dismissWaitingDialog();
        waitingDialog = DialogHelper.showProgressDialogById(this, R.string.upgrade_user_login_waiting);
        waitingDialog.show();
    }

    /**
     * 隐藏浮层
     */
    final void dismissWaitingDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * 是否自动登录处理
     */
    private void checkAutoLogin() {
        // With a user already logged in, no panel is shown: after 2000 ms LoginTimeoutTask calls
        // onLoginUser(null), which keeps that user and opens MainActivity unless it is already
        // running.
        if (CoreManager.getInstance().isLoggedIn()) {
            delayedTask = new LoginTimeoutTask(this);
            handler.postDelayed(delayedTask, 2000L);
        } else {
            showLoginPanel();
        }
    }

    /**
     * 显示登录窗口
     */
    final void showLoginPanel() {
        //版权信息
        findViewById(R.id.copyright).setVisibility(View.GONE);
        //登录窗口的容器,包含注册按钮和登录按钮
        loginContainer = (LinearLayout) findViewById(R.id.login_container);
        //注册按钮
        registerButton = (Button) loginContainer.findViewById(R.id.register);
        // setOnClickListener replaces any earlier listener, so showing the panel again does not
        // stack handlers.
        registerButton.setOnClickListener(this);
        //登录按钮
        loginButton = (Button) loginContainer.findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        //设置内容可见
        loginContainer.setVisibility(View.VISIBLE);
        //执行动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pl_slide_in_from_bottom);
        // Overrides the duration set in the animation resource.
        animation.setDuration(2000L);
        loginContainer.startAnimation(animation);
    }

    /**
     * A null user keeps the current CoreManager user, because finishLogin replaces it only when
     * the extra is non-null.
     */
    void onLoginUser(User user) {
        // Reads the static MainActivity.isRunning flag; finishLogin, and with it the user update,
        // runs only when the flag is false.
        if (!MainActivity.isRunning) {
            Intent i = new Intent().putExtra(EXTRA_USER, user);
            finishLogin(i);
        } else {
            //若MainActivity已经是开启状态, 这里直接退出
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityBase.activityFinishAnimation(this);
        // Cancels a pending auto-login timeout so it cannot open MainActivity after the user has
        // backed out.
        if (delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RegAndLoginActivity.REQUEST_LOGIN_SELECT:
                if (resultCode == RESULT_LOGIN_OK) {
                    // The user is passed on only when CoreManager has no logged-in user yet;
                    // otherwise checkDuplicateLogin shows a toast and finishes this activity.
                    boolean isLoginedOther = checkDuplicateLogin();
                    if (!isLoginedOther) {
                        finishLogin(data);
                    }
                } else if (resultCode == RESULT_CANCEL) {
                    // RegAndLoginActivity returns RESULT_CANCEL when its account list is
                    // cancelled; the user is then sent to startForLogin (add_type 65280), which
                    // opens no account selection.
                    RegAndLoginActivity.startForLogin(this);
                }
                break;
            case RegAndLoginActivity.REQUEST_LOGIN:
                // This request has no cancel branch: any other result code leaves the splash as it
                // is.
                if (resultCode == RESULT_LOGIN_OK) {
                    // success
                    boolean isLoginedOther = checkDuplicateLogin();
                    if (!isLoginedOther) {
                        finishLogin(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查多地登录
     */
    private boolean checkDuplicateLogin() {
        boolean isLoginedOther;
        // Any existing login counts as a duplicate, whoever it belongs to; the activity is
        // finished before true is returned.
        if (CoreManager.getInstance().isLoggedIn()) {
            ViewUtils.showToast(this, R.string.third_part_login_duplicate);
            finish();
            isLoginedOther = true;
        } else {
            isLoginedOther = false;
        }
        return isLoginedOther;
    }

    /**
     * i may be null or lack EXTRA_USER; in both cases the user already in CoreManager is the one
     * upgraded and used for loading groups.
     */
    void finishLogin(Intent i) {
        if (i != null) {
            User user = i.getParcelableExtra(EXTRA_USER);
            if (user != null) {
                CoreManager.getInstance().clearUser();
                CoreManager.getInstance().setUser(user);
            }
        }
        // Brings the user's settings of an older version over, once per version.
        Upgrader.upgradeUser(this, CoreManager.getInstance().getAppState());
        // learns whether the user is in a group (GroupManager.loadGroups records it)
        CoreManager.getInstance().getGroupService().loadGroups(null, false);

        // The original launch intent decides where control goes. An ACTION_PICK_LOGIN caller gets
        // RESULT_LOGIN_OK back with no user extra; any other start opens MainActivity with i.
        Intent intent = getIntent();
        if (intent != null && ACTION_PICK_LOGIN.equals(intent.getAction())) {
            setResult(RESULT_LOGIN_OK);
            finish();
        } else {
            MainActivity.start(this, i);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Both buttons need the network; with none available, only a toast is shown.
        if (!ViewUtils.isNetworkAvailable(this)) {
            ViewUtils.showToast(this, R.string.network_disabled);
            return;
        }
        switch (v.getId()) {
            // login opens the flow with account selection (REQUEST_LOGIN_SELECT, add_type 255);
            // register opens startForLogin (REQUEST_LOGIN, add_type 65280).
            case R.id.login:
                RegAndLoginActivity.start(this, null);
                break;
            case R.id.register:
                RegAndLoginActivity.startForLogin(this);
                break;
        }
    }

    /**
     * Used by the success callbacks: sets RESULT_LOGIN_OK with the user as an extra, which the
     * caller's onActivityResult passes to finishLogin, and finishes the given activity.
     */
    public static void setLoginResult(Activity activity, User user) {
        Intent intent = new Intent().putExtra(EXTRA_USER, user);
        activity.setResult(RESULT_LOGIN_OK, intent);
        activity.finish();
    }
}
