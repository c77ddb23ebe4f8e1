/*
 * Runs the version check off the main thread. fetch reads the whole response body over HTTP; run
 * parses it as JSON and compares verCode with the installed versionCode. run ends by sending one
 * message to the entry screen's handler, on success and on failure alike.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server (AppConfig.feichuanUpdateUrlFull, a JSON object with verCode and verName)
 * for the newest version. A newer one, or a failed check the user asked for, comes back as message
 * 101 with the text to show; being up to date as 103 when the user asked, else 102.
 */
public class UpgradeCheckThread extends Thread {
    private static final int MSG_ERROR = 101;
    private static final int MSG_CHECK_DONE = 102;
    private static final int MSG_NEWEST_VERSION = 103;
    private static final int TIMEOUT_MS = 10000;

    private final EntryActivity activity;
    private final boolean click;

    public UpgradeCheckThread(EntryActivity activity, boolean click) {
        this.activity = activity;
        this.click = click;
    }

    @Override
    public void run() {
        int what;
        String text = null;
        try {
            JSONObject info = new JSONObject(fetch(AppConfig.feichuanUpdateUrlFull));
            int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // optInt yields 0 when verCode is missing or not a number, so such a reply counts as
            // up to date. For example, verCode 12 against an installed 11 is reported as newer,
            // while 11 against 11 is not.
            if (info.optInt("verCode") > current) {
                what = MSG_ERROR;
                text = activity.getString(R.string.qihoo_fc_new_version_found, info.optString("verName"));
            } else {
                what = click ? MSG_NEWEST_VERSION : MSG_CHECK_DONE;
            }
        } catch (Exception e) {
            // Every failure lands here: network errors, a non-200 status, bad JSON or the package
            // lookup. A background check stays silent, sending 102 with no text.
            what = click ? MSG_ERROR : MSG_CHECK_DONE;
            text = click ? EntryActivity.getNetworkErrorText(activity) : null;
        }
        EntryActivity.getActionHelper(activity).obtainMessage(what, text).sendToTarget();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading are each capped at 10 seconds, so a stalled server ends in an
        // exception rather than a thread that waits forever.
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            // A status other than 200 becomes an IOException, so run handles it like any other
            // failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs on both the success path and the exception path.
            conn.disconnect();
        }
    }
}
