/*
 * Receiving screen that shows either a connect fragment or a file fragment in two containers,
 * chosen by an int extra that the static create and start helpers put in the intent. It registers
 * with the shared ApManager as a WifiListener and forwards connection, error, history and sender
 * events to the fragment whose container is visible. It switches to the file view once share
 * circles arrive while an SSID is known, and back to the connect view after an error. A screen-dim
 * wake lock is acquired on resume and when the connect view is shown, and released on the switch
 * to the file view, on pause and on teardown.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.groupshare.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import com.qihoo360.groupshare.core.WifiListener;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.utils.AppHelper;

public class ReceivingActivity extends BaseFragmentActivity implements WifiListener {
    /**
     * Read by handleIntent; an intent without it reads as -1, is not handled, and sends the user
     * to EntryActivity.
     */
    private static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    private static final int FRAGMENT_TYPE_CONNECT = 101;
    private static final int FRAGMENT_TYPE_FILE = 102;

    /**
     * These keys also serve as the argument keys in the bundle built by showConnectFragment.
     */
    public static final String EXTRA_SHOW_SHARE_CIRCLE_LIST = "show_share_circle_list";
    public static final String EXTRA_IS_FAIL = "is_fail";
    public static final String EXTRA_SHOW_CONNECT_LAYOUT = "show_connect_layout";
    /**
     * Intents carrying this flag are ignored by onNewIntent.
     */
    public static final String EXTRA_FROM_SHAKE_PHONE = "from_shake_phone";

    private View connectView;
    private View fileView;

    private ReceivingConnectFragment connectFragment;
    private ReceivingFileFragment fileFragment;

    private ApManager shareManager;
    /**
     * Holds the latest list from onShareCirclesUpdated and is refilled in place, so a reference
     * obtained through getShareCircles sees updates.
     */
    private final List<FileTransferTask> shareCircles = new ArrayList<FileTransferTask>();

    private PowerManager.WakeLock wakeLock = null;
    /**
     * Creation time; connection events stamped earlier than this are dropped because they predate
     * this activity.
     */
    private long startTime = 0;

    public static Intent createConnectIntent(Context context, boolean showShareCircleList,
            boolean isFail, boolean showConnectLayout) {
        Intent intent = new Intent(context, ReceivingActivity.class);
        // NEW_TASK lets callers holding a non-activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra(EXTRA_FRAGMENT_TYPE, FRAGMENT_TYPE_CONNECT);
        intent.putExtra(EXTRA_SHOW_SHARE_CIRCLE_LIST, showShareCircleList);
        intent.putExtra(EXTRA_IS_FAIL, isFail);
        intent.putExtra(EXTRA_SHOW_CONNECT_LAYOUT, showConnectLayout);
        return intent;
    }

    public static Intent createFileIntent(Context context) {
        Intent intent = new Intent(context, ReceivingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra(EXTRA_FRAGMENT_TYPE, FRAGMENT_TYPE_FILE);
        return intent;
    }

    public static void startConnect(Context context, boolean showShareCircleList, boolean isFail,
            boolean showConnectLayout) {
        Intent intent = createConnectIntent(context, showShareCircleList, isFail, showConnectLayout);
        context.startActivity(intent);
    }

    public static void startFile(Context context) {
        Intent intent = createFileIntent(context);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.initialize(getApplicationContext());
        AppHelper.checkEnvironment(getApplicationContext());

        startTime = System.currentTimeMillis();

        setContentView(R.layout.qihoo_fc_receiving_activity);
        connectView = findViewById(R.id.qihoo_fc_connect_fragment);
        fileView = findViewById(R.id.qihoo_fc_file_fragment);
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The SCREEN_DIM level with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
        // acquired and keeps it on, dimmed, while it is held.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "feichuan-ConnectShareCircleActivity");

        shareManager = ApManager.getInstance(this);
        // The listener is added before handleIntent, which is why the unhandled path calls
        // releaseResources to remove it again right away.
        shareManager.addListener(this);
        boolean handled = handleIntent(getIntent());
        if (!handled) {
            startActivity(new Intent(this, EntryActivity.class));
            finish();
            releaseResources();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counter shared by all instances; it is raised in onStart and lowered in onStop.
        ApManager.startedActivityCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-acquired on every resume, whichever fragment is visible; the isHeld checks keep
        // acquire and release calls paired.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApManager.startedActivityCount--;
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Can run twice, on the unhandled path of onCreate and again in onDestroy; the null check and
     * isHeld check make the second call do only the flag reset.
     */
    private void releaseResources() {
        ApManager.receivingFile = false;
        if (shareManager != null) {
            shareManager.removeListener(this);
            shareManager = null;
        }


        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Shake-launched intents are ignored once the activity exists. setIntent is never
            // called, so getIntent keeps returning the creating intent.
            boolean fromShakePhone = intent.getBooleanExtra(EXTRA_FROM_SHAKE_PHONE, false);
            if (!fromShakePhone) {
                handleIntent(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is delegated: the connect fragment's return value decides whether to finish, and
        // the file fragment's result is ignored. super is never called, so back does nothing on
        // its own.
        if (connectFragment != null && connectFragment.isVisible()) {
            if (connectFragment.handleBackPressed() && !this.isFinishing()) {
                finish();
            }
        }
        if (fileFragment != null && fileFragment.isVisible()) {
            fileFragment.handleBackPressed();
        }
    }

    private boolean handleIntent(Intent intent) {
        if (intent != null) {
            int fragmentType = intent.getIntExtra(EXTRA_FRAGMENT_TYPE, -1);
            // Intents relaunched from history also return false, so onCreate redirects instead of
            // replaying an old connect or file request.
            if (fragmentType == -1 || (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                return false; // ignore intents without 'fragmentType' or launched from history
            }

            boolean fromNotification = intent.getBooleanExtra("from_notification", false);
            switch (fragmentType) {
            case FRAGMENT_TYPE_CONNECT:
                showConnectFragment(fromNotification,
                        intent.getBooleanExtra(EXTRA_SHOW_SHARE_CIRCLE_LIST, false),
                        intent.getBooleanExtra(EXTRA_IS_FAIL, false),
                        intent.getBooleanExtra(EXTRA_SHOW_CONNECT_LAYOUT, false));
                break;
            case FRAGMENT_TYPE_FILE:
                showFileFragment(fromNotification);
                break;
            }
            // Any other type value still counts as handled, even though no fragment is shown.
            return true;
        }
        return false;
    }

    private void showConnectFragment(boolean fromNotification, boolean showShareCircleList,
            boolean isFail, boolean showConnectLayout) {
        connectView.setVisibility(View.VISIBLE);
        fileView.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_notification", fromNotification);
        bundle.putBoolean(EXTRA_SHOW_SHARE_CIRCLE_LIST, showShareCircleList);
        bundle.putBoolean(EXTRA_IS_FAIL, isFail);
        bundle.putBoolean(EXTRA_SHOW_CONNECT_LAYOUT, showConnectLayout);
        // The first show adds the fragment with arguments set before commit. Later shows pass
        // fresh arguments through setInitArgs and re-show the fragment in the same transaction
        // that hides the other one.
        if (connectFragment == null) {
            connectFragment = new ReceivingConnectFragment();
            transaction.add(R.id.qihoo_fc_connect_fragment, connectFragment);
            connectFragment.setArguments(bundle);
        } else {
            connectFragment.setInitArgs(bundle);
            transaction.hide(connectFragment);
            transaction.show(connectFragment);
        }
        if (fileFragment != null) {
            transaction.hide(fileFragment);
        }
        // commitAllowingStateLoss lets a switch triggered by a listener callback go through even
        // after the activity's state has been saved.
        transaction.commitAllowingStateLoss();

        // The connect view keeps the screen awake, while showFileFragment releases the lock.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void showFileFragment(boolean fromNotification) {
        connectView.setVisibility(View.GONE);
        fileView.setVisibility(View.VISIBLE);
        // Marks a file receive as in progress; the progress, error and history callbacks and
        // releaseResources reset the flag.
        ApManager.receivingFile = true;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_notification", fromNotification);
        if (fileFragment == null) {
            fileFragment = new ReceivingFileFragment();
            transaction.add(R.id.qihoo_fc_file_fragment, fileFragment);
            fileFragment.setArguments(bundle);
        } else {
            fileFragment.setInitArgs(bundle);
            transaction.hide(fileFragment);
            transaction.show(fileFragment);
        }
        if (connectFragment != null) {
            transaction.hide(connectFragment);
        }
        transaction.commitAllowingStateLoss();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onConnectProgress(long timestamp, int status) {
        if (wasDestroyed()) {
            return;
        }
        // 1001 is the value onShareCirclesUpdated itself sends to the connect fragment, so
        // progress reports carrying it are dropped here.
        if (status == 1001) {
            return;
        }
        // For example, with startTime 5000, an event stamped 4990 is ignored, while 5000 or later
        // passes.
        if (startTime > timestamp) {
            return;
        }
        ApManager.receivingFile = false;
        if (connectView.getVisibility() == View.VISIBLE) {
            if (connectFragment != null) {
                connectFragment.onConnectStatus(status);
            }
        }

    }

    @Override
    public void onShareCirclesUpdated(List<FileTransferTask> list) {
        if (wasDestroyed()) {
            return;
        }
        // Cleared and refilled instead of replaced, so getShareCircles keeps returning the same
        // list object.
        shareCircles.clear();
        shareCircles.addAll(list);
        if (connectFragment != null) {
            connectFragment.onConnectStatus(1001);
        }
        // A non-empty current SSID switches to the file view, passing false for the notification
        // flag.
        if (!TextUtils.isEmpty(shareManager.getCurrentSsid())) {
            showFileFragment(false);
        }
    }

    List<FileTransferTask> getShareCircles() {
        return shareCircles;
    }

    @Override
    public void onConnectError(long timestamp, int status) {
        if (wasDestroyed()) {
            return;
        }
        if (startTime > timestamp) {
            return;
        }
        ApManager.receivingFile = false;
        if (connectView.getVisibility() == View.VISIBLE) {
            if (connectFragment != null) {
                connectFragment.onConnectFailed(status);
            }
        } else if (fileView.getVisibility() == View.VISIBLE) {
            // From the file view, an error first gives the file fragment the chance to show a
            // pending reconnect dialog. If it shows none, the connect view returns with isFail
            // set.
            if (fileFragment == null || !fileFragment.showReconnectDialogIfPending()) {
                showConnectFragment(false, false, true, false);
            }
        }
    }

    @Override
    public void onHistoryAvailable() {
        if (wasDestroyed()) {
            return;
        }
        // History being available ends the receive; only a visible file view gets the history
        // button.
        ApManager.receivingFile = false;
        if (fileView.getVisibility() == View.VISIBLE) {
            if (fileFragment != null) {
                fileFragment.showHistoryButton();
            }
        }

    }

    @Override
    public void onSenderInfoChanged() {
        // refresh sender info
        if (wasDestroyed()) {
            return;
        }
        // Sender details are refreshed only while the connect view is visible.
        if (connectView.getVisibility() == View.VISIBLE) {
            if (connectFragment != null) {
                connectFragment.refreshSenderInfo();
            }
        }
    }
}
