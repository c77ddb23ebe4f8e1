/*
 * Plays videos with an external player: play prefers the installed player package, then the plugin
 * package, and otherwise shows a two-button dialog that offers to install the plugin. The dialog
 * is kept in a static field so the button listeners can dismiss and clear it. Installing picks a
 * plugin URL from /proc/cpuinfo through readCpuInfo and getPluginDownloadUrl and hands it to
 * PluginDownloadService; the postpone button opens or downloads the file instead.
 */
package com.qihoo.yunpan.qvod;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.service.PluginDownloadService;
import com.qihoo.yunpan.util.AppLockManager;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class QvodPlayerHelper {
    /**
     * Only one install dialog is tracked: each show overwrites the field, and each button listener
     * dismisses the dialog and sets the field back to null.
     */
    static Dialog dialog = null;

    /**
     * Dialog for a cloud file: install starts the plugin download, and later opens or downloads
     * the file with the backAndPause flag.
     */
    private static void showYunFileInstallDialog(Context context, YunFile yunFile, boolean backAndPause) {
        new DialogFactory();
        dialog = DialogFactory.showDoubleButtonDialog(context, -1, context.getString(R.string.qvod_tip),
                context.getString(R.string.qvod_plugin_tip), R.string.install, new PluginInstallListener(context),
                R.string.play_dialog_later, new YunFileInstallClickListener(yunFile, context, backAndPause));
        dialog.show();
    }

    private static void showGroupFileInstallDialog(Context context, GroupFile groupFile, boolean backAndPause) {
        new DialogFactory();
        dialog = DialogFactory.showDoubleButtonDialog(context, -1, context.getString(R.string.qvod_tip),
                context.getString(R.string.qvod_plugin_tip), R.string.install, new GroupPluginInstallListener(context),
                R.string.play_dialog_later, new GroupFileInstallClickListener(groupFile, context, backAndPause));
        dialog.show();
    }

    /**
     * Launches qvod player.
     * 
     * @param context
     * @param video, Uri of the video which to be played.
     * @param backAndPause, Flag passed on when the plugin install is postponed.
     * */
    public static void play(Context context, String video, YunFile yunFile, boolean backAndPause) {
        // A null context or an empty video string does nothing; the file is used only if the
        // install dialog is shown.
        if (context == null || TextUtils.isEmpty(video)) {
            return;
        }

        if (isPackageInstalled(context, QvodConstants.PLAYER_PACKAGE)) { // If the PLAYER is installed, launch it, then play.
            launchPlayer(context, video, QvodConstants.PLAYER_ACTION);
        } else if (isPackageInstalled(context, QvodConstants.PLUGIN_PACKAGE)) { // If not, while PLUGIN installed, launch it, then play
            launchPlayer(context, video, QvodConstants.PLUGIN_ACTION_360);
        } else { // If none of them exists, offer to install the plugin.
            showYunFileInstallDialog(context, yunFile, backAndPause);
        }

    }

    /**
     * Launches qvod player.
     * 
     * @param context
     * @param video, Uri of the video which to be played.
     * @param backAndPause, Flag passed on when the plugin install is postponed.
     * */
    public static void play(Context context, String video, GroupFile groupFile, boolean backAndPause) {
        if (context == null || TextUtils.isEmpty(video)) {
            return;
        }

        if (isPackageInstalled(context, QvodConstants.PLAYER_PACKAGE)) { // If the PLAYER is installed, launch it, then play.
            launchPlayer(context, video, QvodConstants.PLAYER_ACTION);
        } else if (isPackageInstalled(context, QvodConstants.PLUGIN_PACKAGE)) { // If not, while PLUGIN installed, launch it, then play
            launchPlayer(context, video, QvodConstants.PLUGIN_ACTION_360);
        } else { // If none of them exists, offer to install the plugin.
            showGroupFileInstallDialog(context, groupFile, backAndPause);
        }
    }

    private static void launchPlayer(Context context, String video, String action) {
        if (context == null || TextUtils.isEmpty(video) || TextUtils.isEmpty(action)) {
            return;
        }
        try {
            Intent intent = new Intent(action);
            intent.setDataAndType(Uri.parse(video), "video/*");
            context.startActivity(intent);
            // The app lock is turned off only after startActivity returns. If starting fails, the
            // exception is swallowed and the lock flag stays as it was.
            AppLockManager.lockEnabled.set(false);
        } catch (Exception e) {
            // ignored: the player could not be started
        }
    }

    /**
     * An empty URL, which getPluginDownloadUrl returns for unsupported CPUs, shows the
     * not-supported toast instead of starting a download. A null context does nothing.
     */
    static void startPluginService(Context context, String fileName) {
        if (context != null) {
            if (!TextUtils.isEmpty(fileName)) {
                new PluginDownloadService(context, fileName);
            } else {
                SystemUtils.showToastRes(context, R.string.qvod_not_support_tip);
            }
        }
    }

    /**
     * Check if app already installed
     */
    private static boolean isPackageInstalled(Context context, String pkgName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // maps to false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Get the corresponding url of the plugin according to cpu info
     */
    static String getPluginDownloadUrl() {
        // Only three cases get a URL: ARM version 6 without features, version 7 without features,
        // and version 7 with neon. Anything else, such as version 6 with neon, returns the empty
        // string.
        String url = "";
        QvodPluginInfo cpuVersion = readCpuInfo();
        // The QvodPluginInfo defaults, version -1 and an empty arch, fail this check and give the
        // empty string.
        if (cpuVersion != null && cpuVersion.version >= 0 && !TextUtils.isEmpty(cpuVersion.arch)) {
            if (cpuVersion.version == 6 && cpuVersion.arch.toLowerCase().equals("arm")
                    && TextUtils.isEmpty(cpuVersion.features)) {
                url = QvodConstants.PLUGIN_URL_V6;
            } else if (cpuVersion.version == 7 && cpuVersion.arch.toLowerCase().equals("arm")
                    && TextUtils.isEmpty(cpuVersion.features)) {
                url = QvodConstants.PLUGIN_URL_V7;
            } else if (cpuVersion.version == 7 && cpuVersion.arch.toLowerCase().equals("arm")
                    && !TextUtils.isEmpty(cpuVersion.features) && cpuVersion.features.toLowerCase().equals("neon")) {
                url = QvodConstants.PLUGIN_URL_V7_NEON;
            }
        }
        return url;
    }

    /**
     * Read cpu info and get the version.
     */
    static QvodPluginInfo readCpuInfo() {
        // Always returns an info object; on a read or parse failure it holds whatever was read
        // before the error.
        QvodPluginInfo info = new QvodPluginInfo();

        try {
            FileInputStream fis = new FileInputStream("/proc/cpuinfo");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String[] ok;
            String ot;
            String line;

            try {
                while ((line = br.readLine()) != null) {
                    // Lines are split on every colon, so a line with a second colon gives more
                    // than two parts and is skipped.
                    ok = line.split(":");
                    if (ok.length == 2) {
                        ok[0] = ok[0].trim();
                        ok[1] = ok[1].trim();
                        // The Processor key is matched case-sensitively, unlike the other two
                        // keys.
                        if (ok[0].compareTo("Processor") == 0) {
                            String ver = "";
                            // The version digits are the ones right after ARMv. Example: "ARMv7
                            // Processor rev 3 (v7l)" gives "7", so the version is 7. Without ARMv
                            // the index starts past the end, and no digits are read.
                            int i = ok[1].indexOf("ARMv");
                            i = i < 0 ? ok[1].length() : i + 4;
                            for (; i < ok[1].length(); i++) {
                                ot = ok[1].charAt(i) + "";
                                if (ot.matches("\\d")) {
                                    ver += ot;
                                } else {
                                    break;
                                }
                            }
                            // Arch is set to ARM for any Processor line, even when no version
                            // digits were found.
                            info.arch = "ARM";
                            if (!TextUtils.isEmpty(ver)) {
                                info.version = Integer.parseInt(ver);
                            }
                        } else if (ok[0].compareToIgnoreCase("Features") == 0) {
                            // Only neon is recorded; a feature list without it leaves the field
                            // empty.
                            if (ok[1].contains("neon")) {
                                info.features = "neon";
                            }
                        } else if (ok[0].compareToIgnoreCase("cpu family") == 0) {
                            // A later cpu family line overwrites a version taken from the
                            // Processor line. A non-numeric value throws and ends parsing through
                            // the outer catch.
                            info.version = Integer.parseInt(ok[1]);
                        }
                    }
                }
            } finally {
                br.close();
                isr.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

}
