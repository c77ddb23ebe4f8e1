/*
 * Pager fragment behind the gallery screen: shows the adapter's items one per page, with a top bar
 * for position and date and, unless opened from SNS or chat, a bottom action menu. It registers
 * with the download manager, file manager and network monitor in onAttach, and routes both menu
 * actions and core events through actionPerformed, which acts on the node at the current page:
 * open, save to the album folder, share, delete or save to a group, or update the progress dialog
 * and toasts from download events. It also runs a timed slideshow that posts itself on the pager
 * and holds a full wake lock while playing. The adapter comes in through the constructor and is
 * dropped, with the pager, in onDestroyView.
 */
package com.qihoo.yunpan.phone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DateUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.group.activity.GroupFileSaver;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.DownloadTask;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.helper.adapter.GalleryBaseAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.ActionBarView;
import com.qihoo.yunpan.phone.widget.biz.GalleryBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.GalleryTopMenu;
import com.qihoo.yunpan.safebox.biz.SafeboxDeleteOperation;
import com.qihoo.yunpan.util.Md5Util;
import com.qihoo.yunpan.safebox.biz.SafeboxNodeDownloadOperation;
import com.qihoo.yunpan.safebox.core.SafeboxNode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GalleryFragment extends FragmentBase
        implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkChangeListener, ActionListener, Runnable {
    private String logTag = "node-gallery";
    ActionBarView overlay;
    GalleryTopMenu infoBar;
    CoreManager manager;
    GalleryBaseAdapter adapter;
    ViewPager viewPager;
    int startPosition;
    private String from;
    Dialog progressDialog;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private static final int autoPlayInterval = 2 * 1000; // auto play interval, 2 seconds
    /**
     * Read by setAutoPlay to ignore a request for the state already in effect.
     */
    public boolean autoPlaying = false;
    boolean actionTaken = false;
    /**
     * Holds the share started by action 412876803 so the dialog's cancel button can stop it.
     */
    private ShareFilesFragment downloadTask;
    /**
     * Nids of downloads started from this screen; download events for any other nid are ignored.
     * Cleared in onDetach.
     */
    private HashSet<String> downloadingNids = new HashSet<String>();
    /**
     * Cancelling the progress dialog stops the share started by action 412876803, and drops it.
     */
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Set to null after cancelling, so a second press does nothing.
            if (downloadTask != null) {
                downloadTask.cancelToken.cancel();
                downloadTask = null;
            }
        }
    };

    /** Updates the pages after a delete. */
    final OperationListener<List<FileNode>> taskListener = new GalleryDeleteCallback(this);

    /**
     * The adapter must be set before onCreateView binds it to the pager; startPosition is the
     * first page shown.
     */
    public GalleryFragment(GalleryBaseAdapter adapter, int startPosition, PhoneAppState activityHost, String from) {
        this.adapter = adapter;
        this.startPosition = startPosition;
        this.from = from;
    }

    /**
     * Any failure in the lookup, such as a null pager before onCreateView or after onDestroyView,
     * or an index the adapter rejects, gives null; callers check for it.
     */
    public FileNode getCurrentNode() {
        try {
            return adapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
        }
        return null;
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one progress dialog is open; its button
     * listener is dialogListener.
     */
    private void showProgressDialog(int strId, long size) {
        dismissDialog();
        progressDialog = DialogHelper.showProgressSizeDialog(getActivity(), strId, dialogListener, size);
        progressDialog.show();
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        // Nothing runs once the host activity is gone or finishing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return ResultCodes.NOT_HANDLED;
        }
        // nodes holds zero or one entry, the node on the current page; each node action returns
        // NOT_HANDLED when it is empty.
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        FileNode node = getCurrentNode();
        if (node != null) {
            nodes.add(node);
        }
        // args[0] is the ApiException and args[1] the query text logged by handleLoadError.
        if (action == 65994753) {
            handleLoadError((ApiException) args[0], (String) args[1]);
            return true;
        } else if (action == 65994754) {
            Logger.debug(logTag, "cursor type gallery query end");
            Cursor cursor = (Cursor) args[0];
            // && binds tighter than ||, so the data is applied when the cursor has rows, or
            // whenever the gallery was not opened from CloudAlbumFragment; only an empty or null
            // result from that source closes the screen.
            if (cursor != null && cursor.getCount() != 0 || !"CloudAlbumFragment".equals(from)) {
                adapter.setData(cursor);
                // Counts from the current page, e.g. page index 2 of a 10-row cursor shows 3/10.
                infoBar.setCountText((viewPager.getCurrentItem() + 1) + "/" + (cursor != null ? cursor.getCount() : 0));
            } else {
                getActivity().finish();
            }
            return true;
        } else if (action == 412876805) {
            finishWithResult();
            return true;
        } else if (action == 412876801) {
            if (nodes.isEmpty()) {
                return ResultCodes.NOT_HANDLED;
            }
            actionTaken = true;
            // Nodes of category 4 get a toast instead of a download.
            if (nodes.get(0).fileCategory == 4) {
                ViewUtils.showToast(getActivity(), "无法直接查看视频");
                return true;
            }
            new DownloadTask(getActivity(), nodes, true, manager, null).start();
            return true;
        } else if (action == 412876802) {
            if (nodes.isEmpty()) {
                return ResultCodes.NOT_HANDLED;
            } else if (isAlreadyDownloaded(node)) {
                return true;
            }
            actionTaken = true;
            // The nid is recorded before the download starts, so its progress and finish events
            // are matched to this screen.
            downloadingNids.add(node.nid);
            // Safebox nodes use their own operation, saving into the album directory; all others
            // go through GroupDownloadDialog.
            if (node instanceof SafeboxNode) {
                SafeboxNodeDownloadOperation ope = new SafeboxNodeDownloadOperation(getActivity(), nodes, null, -1);
                ope.setDownloadPath(AppPaths.pcAlbumDir);
                ope.start();
            } else {
                new GroupDownloadDialog(getActivity(), nodes, manager, null, 3).start();
            }
            return true;
        } else if (action == 412876803) {
            if (nodes.isEmpty()) {
                return ResultCodes.NOT_HANDLED;
            }
            // Stored so the dialog's cancel button can stop this share.
            downloadTask = new ShareFilesFragment(getActivity(), nodes, manager, null);
            downloadTask.start();
            actionTaken = true;
            return true;
        } else if (action == 412876804) {
            if (nodes.isEmpty()) {
                return ResultCodes.NOT_HANDLED;
            }
            actionTaken = true;
            // Both delete paths report to taskListener.
            if (node instanceof SafeboxNode) {
                new SafeboxDeleteOperation(getActivity(), nodes, taskListener).start();
            } else {
                new DeleteFileTask(getActivity(), nodes, manager, taskListener, 1).start();
            }
            return true;
        } else if (action == 412876806) {
            if (nodes.isEmpty()) {
                return ResultCodes.NOT_HANDLED;
            }
        	new GroupFileSaver(getActivity(), node.gid, nodes, manager, new GalleryCloseListener(this));
            return true;
        } else if (action == 65994755) {
            actionTaken = true;
            // Toggles the overlay but returns NOT_HANDLED.
            setOverlayVisible(!overlay.isOverlayShown());
            return ResultCodes.NOT_HANDLED;
        } else if (action == 65994756) {
            return ResultCodes.NOT_HANDLED;
        } else if (action == 131072003) {
            // The dialog is dismissed for every finish event, but the toast shows only for a nid
            // started here whose status is 10000.
            dismissDialog();
            DownloadInfo rd = (DownloadInfo) args[0];
            if (rd != null && downloadingNids.contains(rd.nid)) {
                // The text after the last slash is the file name, used only in the log; with no
                // slash lastIndexOf gives -1 and the whole path is kept.
                int pathSeparatorIndex = rd.localPath.lastIndexOf("/");
                String path = rd.localPath.substring(pathSeparatorIndex + 1);
                if (rd.status == 10000) {
                    showDownloadedToast();
                }
                Logger.debug("w.w", "local " + rd.localPath + "  name=" + path);
            }
        } else if (action == 131072012) {
            // Shows the finished toast only when args[1] is 3 and args[0] is true.
            if ((Integer) args[1] == 3 && (Boolean) args[0]) {
                dismissDialog();
                ViewUtils.showToast(getActivity(), R.string.img_download_finished);
            }
        } else if (action == 131072002) {
            DownloadInfo rd = (DownloadInfo) args[0];
            if (rd.getDownloadedSize() > 0 && rd != null && downloadingNids.contains(rd.nid) && progressDialog != null) {
                // Writes the downloaded and total sizes, as formatted by ViewUtils.formatSize,
                // into the open progress dialog.
                TextView txt = (TextView) progressDialog.findViewById(R.id.img_down_status);
                txt.setText(getString(R.string.img_download_size, ViewUtils.formatSize(rd.getDownloadedSize()), ViewUtils.formatSize(rd.totalSize)));
            }
        } else if (action == 131072007) {
            // args[1] is the nid and args[0] the size; the dialog opens only for the node now on
            // screen.
            String nid = (String) args[1];
            if (nid != null && node != null && nid.equals(node.nid)) {
                showProgressDialog(R.string.loading, (Long) args[0]);
            }
        }

        // Events handled above without their own return also end here.
        return ResultCodes.NOT_HANDLED;
    }

    /**
     * Gives the same result as GalleryActivity.onBackPressed: RESULT_OK with the current nid when
     * there is one.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (getCurrentNode() != null) {
            intent.putExtra("nid", getCurrentNode().nid);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    final void updateManagerState(boolean up, boolean down) {
        manager.getFileManager().setRefreshState(up, down);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the nids stops later download events from matching; the network listener is
        // removed in onDestroyView instead.
        downloadingNids.clear();
        if (manager != null && !manager.isReleased()) {
            manager.getFileManager().removeListener(this);
            manager.getDownloadManager().removeListener(this);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // setAutoPlay(false) releases the lock when playback was running; the check below clears
        // any lock still held.
        setAutoPlay(false, false);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.frag_node_gallery, container, false);
        overlay = new ActionBarView(getActivity(), view);
        infoBar = new GalleryTopMenu(getActivity(), this);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Returning false leaves touch handling, including swipes, to the pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(this);
        // The page listener is set after setCurrentItem, so onPageSelected is called here to fill
        // the top bar for the first page.
        onPageSelected(startPosition);
        // The bottom menu is built for the node on the start page.
        GalleryBottomMenu menu = new GalleryBottomMenu(getActivity(), getCurrentNode(), this);
        overlay.addTopBar(infoBar);
        // no action menu for files opened from SNS or chat
        if (!from.equals("SNS") && !"chat".equals(from)) {
            overlay.addBottomBar(menu);
        }
        // The overlay, built from the inflated layout, is the fragment's root view.
        return overlay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        manager.getNetworkMonitor().removeListener(this);
        // The adapter is detached from the pager before both references are dropped.
        viewPager.setAdapter(null);
        viewPager = null;
        adapter = null;
    }

    public void setOverlayVisible(boolean visible) {
        if (visible) {
            overlay.showOverlay();
        } else {
            overlay.hideOverlay();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page 0 of 8 shows 1/8; modifyTime is scaled by 1000L, which makes the product a long,
        // before formatting as a date.
        infoBar.setCountText((arg0 + 1) + "/" + adapter.getCount());
        infoBar.setNameText(DateUtils.formatDate(adapter.getItem(arg0).modifyTime * 1000L));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View view) {
        // Any click handled here closes the gallery.
        actionPerformed(65929217);
        getActivity().finish();
    }

    /**
     * Codes 2006 and 2008 close the screen with RESULT_CANCELED; 3007 shows the message stored for
     * that code and finishes; other codes, or a missing errorInfo, are only logged.
     */
    private final void handleLoadError(ApiException ex, String sql) {
        Logger.debug(logTag, "Caught exception while running job:" + sql);
        ex.printStackTrace();
        ApiResponse error = ex.errorInfo;
        if (error != null) {
            Logger.debug(logTag, "Error code is " + error.errno + ", error message is " + error.errmsg);
            switch (error.errno) {
                case 2006:
                    // fall through
                case 2008: {
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    break;
                }
                case 3007:
                    ViewUtils.showToast(getActivity(), manager.getErrorMessages().getMessage(String.valueOf(3007), ""));
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void onNetworkChanged(Context context, String type, TransferTask network) {
        // Any type other than "not-connected" redraws the pages.
        if (!type.equals("not-connected")) {
            if (adapter != null) {
                Logger.debug(logTag, "net is on");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("Wakelock")
    public void setAutoPlay(boolean value, boolean popupHint) {
        // Repeating the current state does nothing, so toasts and the wake lock change only on a
        // real switch.
        if (value == autoPlaying) {
            return;
        }
        if (value) {
            // Pending runs are removed before posting, so run is never queued twice.
            viewPager.removeCallbacks(this);
            viewPager.postDelayed(this, autoPlayInterval);
            if (popupHint) {
                ViewUtils.showToast(getActivity(), getString(R.string.msg_auto_play_start));
            }
        } else {
            viewPager.removeCallbacks(this);
            if (popupHint) {
                ViewUtils.showToast(getActivity(), getString(R.string.msg_auto_play_stop));
            }
        }
        autoPlaying = value;

        // update wake lock
        if (autoPlaying) {
            // A full wake lock is held for the whole slideshow and released when it stops.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "gallery");
            wakeLock.acquire();
        } else if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void run() {
        // Advances one page and re-posts every 2000 ms while the current item is not the last.
        // With 5 items it stops at index 4 and shows the end toast.
        if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            viewPager.postDelayed(this, autoPlayInterval);
        } else {
            // Stopping goes through setAutoPlay so the wake lock is released.
            setAutoPlay(false, false);
            ViewUtils.showToast(getActivity(), getString(R.string.msg_auto_play_end));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Download and file listeners are removed in onDetach; the network listener in
        // onDestroyView.
        setHasOptionsMenu(true);
        manager = CoreManager.getInstance();
        manager.getDownloadManager().addListener(this);
        manager.getFileManager().addListener(this);
        powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        manager.getNetworkMonitor().addListener(this);
    }

    private void showDownloadedToast() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.img_downloaded_toast, null);
        Toast toast = new Toast(getActivity());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    private boolean isAlreadyDownloaded(FileNode node) {
        // A copy counts as present in either of two places: the md5 of the node key under the
        // user's download folder, or the node name under the album folder. Its length must equal
        // countSize, so partial files do not count.
        String Md5id = Md5Util.md5(new CacheNamer(manager.getSession()).pathOf(node));
        // Both paths are resolved under the session's cacheDir.
        File img2 = new File(manager.getSession().cacheDir, Md5id);
        File imgFolder = new File(manager.getSession().cacheDir, AppPaths.pcAlbumDir);
        File localImg2 = new File(imgFolder, node.name);
        boolean exist = false;
        if (img2.exists() && img2.length() == node.countSize) {
            exist = true;
            // The toast names the path where the copy was found.
            ViewUtils.showToast(getActivity(), getString(R.string.image_downloaded, img2.getAbsolutePath()));
        } else if (localImg2.exists() && localImg2.length() == node.countSize) {
            exist = true;
            ViewUtils.showToast(getActivity(), getString(R.string.image_downloaded, localImg2.getAbsolutePath()));
        }
        return exist;
    }
}
