/*
 * Builds one ACTION_VIEW intent per file, typed by the MIME type of the file name, and uses it
 * twice. First it goes without a component, to ask PackageManager which activities can view the
 * file. Then it goes with the chosen component set, to start that app. Between the two, open() may
 * park the node in pending and register on DownloadManager until a matching ACTION_DONE arrives.
 */
package com.qihoo.yunpan.phone.fragment.task;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * "Open with" for a cloud file: start() lists the apps that can show the first file, and open()
 * hands the file to the chosen app (package and class), downloading it first when the phone has
 * no copy. Cancelling the list reaches cancelListener. A host that picks the app itself (as the
 * result of requestCode) calls open() directly.
 */
public class OpenWithTask implements ActionListener, DialogInterface.OnClickListener {
    private final Context context;
    private final List<FileNode> nodes;
    private final DialogInterface.OnClickListener cancelListener;
    final int requestCode;
    /**
     * Filled by start() and indexed by the dialog's which in onClick, so the labels and this list
     * share positions; onClick needs start() to have run first.
     */
    private List<ResolveInfo> apps;
    /**
     * The node whose download open() is waiting for; null when nothing is waiting, which makes
     * actionPerformed ignore further events.
     */
    private FileNode pending;
    /**
     * Set by each open() call and read by launch() at launch time, which may come only after a
     * download has finished.
     */
    private ComponentName target;

    public OpenWithTask(Context context, List<FileNode> nodes, DialogInterface.OnClickListener cancelListener,
            int requestCode) {
        this.context = context;
        this.nodes = nodes;
        this.cancelListener = cancelListener;
        this.requestCode = requestCode;
    }

    private static Intent viewIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), FileTypeUtils.getMimeType(file.getName()));
        // Lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void start() {
        // With no nodes no dialog is shown and apps stays unset.
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        // Only the first node's name is used; the File needs no local copy here, since it only
        // carries the name for the MIME type and the URI.
        apps = pm.queryIntentActivities(viewIntent(new File(nodes.get(0).name)), 0);
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(apps.get(i).loadLabel(pm));
        }
        // A tap on an item goes to this class's onClick, while the negative button goes to the
        // caller's cancelListener.
        new AlertDialog.Builder(context).setTitle(nodes.get(0).name).setItems(labels, this)
                .setNegativeButton(R.string.cancel, cancelListener).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityInfo info = apps.get(which).activityInfo;
        open(nodes, info.packageName, info.name);
    }

    /** Opens the first node with the app pkg/cls, after its download when it isn't on the phone. */
    public void open(List<FileNode> nodes, String pkg, String cls) {
        FileNode node = nodes.get(0);
        target = new ComponentName(pkg, cls);
        File local = FileLocator.getLocalFile(node);
        // A local copy that is a regular file is opened at once; otherwise the download path below
        // runs.
        if (local.isFile()) {
            launch(local);
            return;
        }
        pending = node;
        DownloadManager downloads = CoreManager.getInstance().getDownloadManager();
        // The listener is registered before the download starts, so an ACTION_DONE fired by the
        // download cannot come before registration.
        downloads.addListener(this, DownloadManager.ACTION_DONE);
        // Every node is downloaded, from a copy of the list, though only the first is awaited and
        // opened.
        downloads.download(new ArrayList<FileNode>(nodes));
    }

    private void launch(File file) {
        context.startActivity(viewIntent(file).setComponent(target));
    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        // Other action ids, events without a DownloadInfo, or events while nothing is pending fall
        // through to return null.
        if (actionId == DownloadManager.ACTION_DONE && pending != null && params.length > 0
                && params[0] instanceof DownloadInfo) {
            DownloadInfo info = (DownloadInfo) params[0];
            // Matching by nid lets done events of the other downloaded nodes pass without clearing
            // pending.
            if (pending.nid.equals(info.nid)) {
                pending = null;
                CoreManager.getInstance().getDownloadManager().removeListener(this);
                // Only status 10000 launches; any other finished status still clears pending and
                // the listener, so the open ends without starting an app.
                if (info.status == 10000) {
                    launch(new File(info.localPath));
                }
                return Boolean.TRUE;
            }
        }
        return null;
    }
}
