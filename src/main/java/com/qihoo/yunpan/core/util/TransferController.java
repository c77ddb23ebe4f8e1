package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.VersionChecker;
import com.qihoo.yunpan.core.beans.VersionInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

/**
 * Checks the update server for a newer version of the app and offers it. check runs in the
 * background and reports on the message center: 203161601 (VersionInfo, the caller's flag, the
 * trigger type) or 203161602 when the check failed. prompt shows the offer.
 */
public class TransferController {
    /** Shows the same version again only after this long. */
    private static final long PROMPT_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    private final Activity activity;
    private boolean busy = false;
    private Dialog dialog;

    public TransferController(Activity activity) {
        this.activity = activity;
    }

    /** True from check until dismiss. */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Asks the update server; fromType 0 is the automatic check, 1 the user's. flag comes back as
     * the second value of 203161601.
     */
    public void check(final CoreManager manager, final boolean flag, final int fromType) {
        busy = true;
        new AsyncTask<Void, Void, VersionInfo>() {
            @Override
            protected VersionInfo doInBackground(Void... params) {
                try {
                    return VersionChecker.fetchManualVersion(manager.getUser(), fromType);
                } catch (Exception e) {
                    Logger.debug("upgrade", "Version check failed", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(VersionInfo info) {
                if (info != null) {
                    manager.getMessageCenter().dispatchAction(203161601, info, flag, fromType);
                } else {
                    manager.getMessageCenter().dispatchAction(203161602);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Ends the check and closes the offer if it shows. */
    public void dismiss() {
        busy = false;
        ViewUtils.dismiss(dialog);
        dialog = null;
    }

    private static int installedVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True when v is newer than the installed app and was not offered within the last day
     * (always true when the installed version is below v.minVerCode).
     */
    public static boolean shouldPrompt(Context context, VersionInfo v) {
        int installed = installedVersion(context);
        if (v == null || v.verCode <= installed) {
            return false;
        }
        if (installed < v.minVerCode) {
            return true;
        }
        CoreManager manager = CoreManager.getInstanceIfExists();
        PhoneAppState state = manager == null ? null : manager.getAppState();
        if (state == null || state.dataCache == null) {
            return true;
        }
        return state.dataCache.getLastUpdateShowVersion() != v.verCode
                || System.currentTimeMillis() - state.dataCache.getLastUpdateShowTime() > PROMPT_INTERVAL_MS;
    }

    /**
     * Offers v: "update now" opens its download address. With mustUpdate there is no way around
     * it; without, "skip" closes the offer. The offer is remembered for shouldPrompt. A manual
     * check that finds no newer version says so instead.
     */
    public void prompt(final Activity host, final VersionInfo v, boolean mustUpdate, boolean manual) {
        ViewUtils.dismiss(dialog);
        if (manual && v.verCode <= installedVersion(host)) {
            ViewUtils.showToast(host, R.string.update_msg_no_updates);
            return;
        }
        CoreManager manager = CoreManager.getInstanceIfExists();
        PhoneAppState state = manager == null ? null : manager.getAppState();
        if (state != null && state.dataCache != null) {
            state.dataCache.setLastUpdateShowVersion(v.verCode);
            state.dataCache.setLastUpdateShowTime(System.currentTimeMillis());
        }
        boolean force = mustUpdate || installedVersion(host) < v.minVerCode;
        AlertDialog.Builder builder = new AlertDialog.Builder(host)
                .setTitle(host.getString(R.string.update_msg_normal_update_title, v.verName))
                .setMessage(TextUtils.isEmpty(v.description) ? v.verName : v.description)
                .setCancelable(!force)
                .setPositiveButton(R.string.update_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (!TextUtils.isEmpty(v.url)) {
                            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.url)));
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.update_update_skip, null);
        }
        dialog = builder.create();
        dialog.show();
    }
}
