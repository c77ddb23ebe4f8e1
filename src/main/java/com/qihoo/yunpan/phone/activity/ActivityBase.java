/*
 * Base activity for the app's screens. onCreate and onDestroy pair up registration with
 * ActivityTracker, an optional debug ScreenLockMonitor and, before Honeycomb, a FinishReceiver for
 * the yunpan.finish broadcast, while onResume and onPause report to LockUtil and CoreManager's
 * lifecycle helper. It debounces rapid touch-downs unless the static fastClickable flag is set and
 * applies slide transitions on start and finish. It also routes a result to a one-shot
 * ActivityResultCallback when the request code matches the one stored at launch.
 */
package com.qihoo.yunpan.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.app.ActionBar;
import android.view.MotionEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ScreenLockMonitor;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

public class ActivityBase extends SherlockFragmentActivity implements ActivityResultStarter {

    /**
     * action定义
     * 
     * @field YUNPAN_INTENT_FINISH value: yunpan.finish
     */
    public static final String YUNPAN_INTENT_FINISH = "yunpan.finish";

    /** The screen's action bar, for the screens that set it up themselves in onCreate. */
    protected ActionBar mActionBar;

    /**
     * Set only in debug builds, which is why onDestroy null-checks it.
     */
    private ScreenLockMonitor lockMonitor;
    private Dialog progressDialog;

    /**
     * Holds at most one pending callback: a later three-argument launch overwrites it and a
     * two-argument launch clears it.
     */
    private ActivityResultCallback resultCallback;
    private int requestCode;

    /**
     * Created and registered only before Honeycomb; onDestroy unregisters it under the same
     * version check, and the two checks must stay in step because unregisterReceiver throws for a
     * receiver that was never registered.
     */
    private FinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Clearing the bundle before super.onCreate means the framework finds none of its saved
        // fragment or view state, so every subclass starts fresh after recreation.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        if (AppConfig.debugFlag) {
            lockMonitor = ScreenLockMonitor.getInstance(this);
            lockMonitor.register(this);
        }

        Logger.info("activity", "onCreate " + getClass().getName());
        ActivityTracker.getInstance().onActivityStarted(this);

        if (!ViewCompat.isHoneycombOrLater()) {
            finishReceiver = new FinishReceiver(this);
            registerReceiver(finishReceiver, new IntentFilter(ActivityBase.YUNPAN_INTENT_FINISH));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LockUtil.markPaused(this);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after super.finish so this slide replaces the
        // default exit transition on each call to finish, including calls from subclasses.
        activityFinishAnimation(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        // Dropping the image loader's memory cache frees bitmaps under memory pressure; any
        // exception is swallowed so super.onTrimMemory still runs.
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception ignored) {
        }

        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("activity", "onDestroy " + getClass().getName());
        ActivityTracker.getInstance().clearActivity(this);

        if (lockMonitor != null) {
            lockMonitor.unregister(this);
        }

        if (!ViewCompat.isHoneycombOrLater()) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker is told about this activity on create, resume and destroy, so it follows the
        // screen currently in front.
        ActivityTracker.getInstance().setActivity(this);
        // Instances of LockActivity$ScreenLockInputPassActivity skip markResumed and lifecycle
        // registration, though they still become the tracked activity above; if no CoreManager
        // exists yet, registration is skipped.
        if (!(this instanceof LockActivity$ScreenLockInputPassActivity)) {
            LockUtil.markResumed(this);
            CoreManager mgr = CoreManager.getInstanceIfExists();
            if (mgr != null) {
                mgr.getLifecycleHelper().register(this);
            }
        }
    }

    /**
     * Shows or hides the progress dialog.
     * 
     * @param visible
     *            whether to display this dialog
     * @param cancelClickListener
     *            listener handed to the dialog
     */
    public void setProgressDialogVisibility(boolean visible, DialogInterface.OnClickListener cancelClickListener) {
        // Each show call builds a new cancelable dialog with the waiting text; hiding dismisses
        // the current one and forgets it, and hiding when none is shown is a no-op.
        if (visible) {

            progressDialog = DialogHelper.showCancelableProgressDialog(this,
                    R.string.waitting_operation, cancelClickListener);
            progressDialog.show();

        } else {
            if (progressDialog != null) {

                ViewUtils.dismiss(progressDialog);
            }
            progressDialog = null;
        }
    }

    @Override
    public void startActivityForResult(Intent in, int requestCode) {
        // Resetting the callback state sends this launch's result through the ordinary
        // super.onActivityResult path, even if an earlier callback was pending.
        resultCallback = null;
        this.requestCode = -1;
        super.startActivityForResult(in, requestCode);
        activityStartAnimation(this);
    }

    @Override
    public void startActivityForResult(Intent in, int requestCode,
            ActivityResultCallback resultCallback) {
        // Unlike the two-argument overload, this one stores the callback for onActivityResult and
        // plays no slide transition.
        this.resultCallback = resultCallback;
        this.requestCode = requestCode;
        super.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // The callback fires only if its stored request code matches; it is then cleared so it
        // runs at most once, and any other result falls through to super.
        if (this.resultCallback != null && this.requestCode == requestCode) {
            resultCallback.onActivityResult(requestCode, resultCode, data);
            resultCallback = null;
            this.requestCode = 0;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Time of the last touch-down that was let through, kept per instance; rejected touches leave
     * it unchanged.
     */
    private long lastTouchTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean finished = false;
        try {
            // fastClickable is static, so setFastClickable turns debouncing on or off for every
            // screen at once.
            if (fastClickable) {
                // 支持事件quick为true, 即快速点击
                finished = super.dispatchTouchEvent(ev);
            } else {
                // 防止多次点击情况

                if (ev.getAction() == MotionEvent.ACTION_DOWN
                        || ev.getAction() == (MotionEvent.ACTION_POINTER_DOWN +
                        (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT))) {
                    // Applies to ACTION_DOWN and to a second pointer (index 1) going down: a down
                    // within 200 ms of the last accepted one becomes ACTION_CANCEL. For example,
                    // after a touch accepted at 1000, a touch at 1150 is cancelled with 1000 kept,
                    // and one at 1250 passes (250 > 200). If the clock reads at or before
                    // lastTouchTime, the time is reset and the touch passes.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime > lastTouchTime) {
                        if ((currentTime - lastTouchTime) > 200) {
                            lastTouchTime = currentTime;
                        } else {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else {
                        lastTouchTime = currentTime;
                    }
                    finished = super.dispatchTouchEvent(ev);
                } else {
                    finished = super.dispatchTouchEvent(ev);
                }
            }
        } catch (Exception e) {
            // An exception during dispatch is logged and the event is reported as consumed instead
            // of being rethrown.
            e.printStackTrace();
            return true;
        }
        return finished;
    }

    private static boolean fastClickable = false;

    public static void setFastClickable(boolean bQuick) {
        fastClickable = bQuick;
    }

    /**
     * Slide in from the right for forward navigation, meant to be applied right after starting an
     * activity; non-Activity contexts are ignored.
     */
    public static final void activityStartAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    /**
     * Reverse of activityStartAnimation, used when going back.
     */
    public static final void activityFinishAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Passing 0 for both resources disables the transition.
     */
    public static final void activityTransferNoAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

}
