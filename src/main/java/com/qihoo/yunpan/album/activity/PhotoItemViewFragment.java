/*
 * Shows a swipeable gallery of file nodes in a ViewPager backed by a shared GalleryListAdapter,
 * with a top info bar, a bottom praise and comment bar, and a comment panel that slides in. User
 * commands and manager events both arrive through actionPerformed as integer ids, which dispatches
 * to download, open-with, share, praise, comment and exit handling. The download branches share
 * pendingNids and needsRefresh: the branch that starts a download records the node id and decides
 * whether the completion event opens the file or shows a toast. Auto play posts the fragment
 * itself as a Runnable on the pager and holds a screen wake lock while running. Listeners
 * registered in onAttach are removed in onDetach and onDestroyView, and onDestroyView also drops
 * the pager and adapter.
 */
package com.qihoo.yunpan.album.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.AlbumOptions;
import com.qihoo.yunpan.album.model.CommentBean;
import com.qihoo.yunpan.album.model.FriendInfo;
import com.qihoo.yunpan.album.view.PhotoInfoView;
import com.qihoo.yunpan.album.view.PraiseBar;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.friendscircle.widget.CommentListAdapter;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.task.OpenWithTask;
import com.qihoo.yunpan.phone.fragment.delete.DownloadTask;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.helper.adapter.GalleryListAdapter;
import com.qihoo.yunpan.phone.widget.ActionBarView;
import com.qihoo.yunpan.ui.ImageLoader;
import com.qihoo.yunpan.album.activity.task.ShareTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@SuppressLint("InflateParams")
public class PhotoItemViewFragment extends MainFragmentBase implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkChangeListener, Runnable {

    private static final String EXTRA_SELECTED_NODES = "extra_selected_nodes";

    /**
     * Log tag used by handleJobError and onNetworkChanged.
     */
    private String tag = "node-gallery";

    /**
     * True while the auto-play loop runs; setAutoPlay compares against it, so a repeated call with
     * the same value does nothing.
     */
    public boolean autoPlaying;

    ViewPager viewPager;

    /**
     * Milliseconds between auto-play advances, used for the first post and for each repost in run.
     */
    private static final int AUTO_PLAY_DELAY = 2000;

    AlbumOptions options;

    /**
     * The one progress dialog for a download; showLoading replaces any open one, and dismissDialog
     * sets it back to null so later progress events skip the update.
     */
    Dialog progressDialog;

    /**
     * Set to true by the branches of actionPerformed that carry out a user command.
     */
    boolean actionTaken = false;

    CommentListAdapter commentAdapter;

    /**
     * Comments for the page now shown; cleared on each page change, replaced whole when a
     * comments-loaded event arrives, and appended to locally by addComment.
     */
    private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();

    /**
     * Node ids whose downloads were started here; the save-completion toast and the progress text
     * only react to ids in this set.
     */
    private HashSet<String> pendingNids = new HashSet<String>();

    /**
     * While true, further taps on the send button start no new comment request.
     */
    boolean sendingComment = false;

    /**
     * Node of the selected page, set in onPageSelected.
     */
    FileNode currentNode;

    /**
     * Picks how a finished download is handled: true after the view branch, so the file is opened;
     * false after the save branch, so a toast is shown.
     */
    private boolean needsRefresh;

    ActionBarView actionBar;

    /**
     * Selected page index, used for the position text and sent with the praise request.
     */
    int currentPosition;

    /**
     * When true, exit reports a deletion result instead of the current node id.
     */
    private boolean nodeDeleted = false;

    /**
     * Handed to the progress dialog built in showLoading.
     */
    DialogInterface.OnClickListener dialogListener = new CancelListener(this);

    /**
     * Kept so onActivityResult can pass the app picked for request code 10021 back to the same
     * task.
     */
    private OpenWithTask openWithTask;

    /**
     * True while the comment panel is open; back handling then closes the panel instead of
     * leaving.
     */
    private boolean commenting;

    Animation praiseAnim;

    GalleryListAdapter adapter;

    /**
     * blankZone is the tap area shown while commenting, whose click closes the panel; enterZone is
     * the panel that slides and whose layout params updateComments sizes.
     */
    LinearLayout blankZone, enterZone;

    EditText commentEdit;

    private Button sendButton;

    private ListView commentList;

    /**
     * Callback for the share task started in actionPerformed.
     */
    final OperationListener<List<FileNode>> operationCallback = new OperationCallbackImpl(this);

    private final View.OnClickListener commentClickListener = new CommentClickListener(this);

    PhotoInfoView photoInfoView;

    int startPosition;

    PraiseBar picToolBar;

    /**
     * When 2, onCreateView posts a ScrollRunnable after 500 ms.
     */
    private int entryMode;

    /**
     * Held only while auto play runs; released and set to null when it stops or the fragment
     * pauses.
     */
    private PowerManager.WakeLock wakeLock;

    private PowerManager powerManager;

    CoreManager coreManager;

    /**
     * 网盘项列表
     * 
     * @param adapter
     *            适配器
     * @param startPosition
     *            起始的位置
     */
    public PhotoItemViewFragment(GalleryListAdapter adapter, int startPosition, PhoneAppState activityHost, AlbumOptions options, int entryMode) {
        this.adapter = adapter;
        this.startPosition = startPosition;
        this.options = options;
        this.entryMode = entryMode;
        // currentPosition starts at startPosition so it is valid before the first onPageSelected
        // call.
        currentPosition = this.startPosition;
    }

    public FileNode getCurrentNode() {
        // Returns the adapter item at the pager's current index; any exception, such as viewPager
        // being null before onCreateView assigns it or after onDestroyView, yields null.
        FileNode node = null;
        try {
            node = adapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
        }
        return node;
    }

    void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showLoading(int title, long totalSize) {
        // Replaces any open dialog with a size-progress dialog for totalSize; the progress branch
        // of actionPerformed later writes into its status text view.
        dismissDialog();
        progressDialog = DialogHelper.showProgressSizeDialog(getActivity(), title, dialogListener, totalSize);
        progressDialog.show();
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Registers for network changes and download events on attach; the power manager is
        // fetched here so setAutoPlay can create wake locks later.
        setHasOptionsMenu(true);
        coreManager = CoreManager.getInstance();
        coreManager.getNetworkMonitor().addListener(this);

        powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        coreManager.getDownloadManager().addListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Listener removal is skipped once the core manager is released. The download listener
        // added in onAttach is removed in onDestroyView instead.
        pendingNids.clear();
        if (coreManager != null && !coreManager.isReleased()) {
            coreManager.getNetworkMonitor().removeListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops auto play silently so the pager stops advancing and the screen lock is not kept
        // while paused.
        setAutoPlay(false, false);

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_node_gallery, parent, false);

        // The ActionBarView wrapping the inflated layout is what this method returns as the
        // fragment's view.
        actionBar = new ActionBarView(getActivity(), view);

        photoInfoView = new PhotoInfoView(getActivity(), this, options.isSelf());

        blankZone = (LinearLayout) view.findViewById(R.id.blank_zone);
        enterZone = (LinearLayout) view.findViewById(R.id.enter_zone);
        sendButton = (Button) view.findViewById(R.id.op_comment_send);
        commentEdit = (EditText) view.findViewById(R.id.comment_edit);
        commentList = (ListView) view.findViewById(R.id.img_cmt_list);
        commentList.setDivider(null);
        commentAdapter = new CommentListAdapter(getActivity(), commentClickListener, this, CommentListAdapter.STYLE_ALBUM);
        commentList.setAdapter(commentAdapter);

        blankZone.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // viewPager is still null here, so getCurrentNode returns null; the onPageSelected call
        // below fills in the bar's titles.
        picToolBar = new PraiseBar(getActivity(), getCurrentNode(), this);
        // Praising is turned off when the album is the user's own.
        if (options.isSelf()) {
            picToolBar.disablePraise();
        }

        actionBar.addBottomBar(picToolBar);
        actionBar.addTopBar(photoInfoView);

        praiseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.praise_up);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setOnTouchListener(new TouchListener(this));

        // The current item is set before the page-change listener is registered, so that first
        // selection is not reported and onPageSelected is called by hand for startPosition.
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(this);
        onPageSelected(startPosition);

        if (entryMode == 2) {
            new Handler().postDelayed(new ScrollRunnable(this), 500);
        }
        return actionBar;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the download listener; after the pager is set to null, getCurrentNode
        // returns null.
        coreManager.getDownloadManager().removeListener(this);
        viewPager.setAdapter(null);
        viewPager = null;
        adapter = null;
    }

    /**
     * Shows or hides the action bar.
     */
    public void setBarVisible(boolean visible) {
        if (visible) {
            actionBar.showOverlay();
        } else {
            actionBar.hideOverlay();
        }
    }

    @Override
    public Object actionPerformed(final int actionId, final Object... params) {

        Activity activity = getActivity();

        // Events that arrive after the activity is gone or finishing are ignored, so no dialog or
        // toast is shown on a dead window.
        if (activity == null || activity.isFinishing()) {
            return ResultCodes.NOT_HANDLED;
        }

        // Branches work on a clone of the current node packed in a one-element list; with no
        // current page the list stays empty and the node-based branches are skipped.
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        FileNode current = getCurrentNode();
        FileNode node = current != null ? (FileNode) current.clone() : null;
        if (node != null) {
            nodes.add(node);
        }

        // job error
        if (actionId == 65994753) {
            // params[0] is the ApiException and params[1] the header text that gets logged.
            handleJobError((ApiException) params[0], (String) params[1]);
            return Boolean.TRUE;
        }

        if (actionId == 412876805) {
            // With the comment panel open, this action only closes it; otherwise it leaves the
            // screen.
            if (commenting) {
                closeComment();
            } else {
                exit();
            }
            return Boolean.TRUE;
        }

        if (actionId == 412876801 && !nodes.isEmpty()) {
            actionTaken = true;
            // Nodes with fileCategory 4 only get a toast and no download is started.
            if (nodes.get(0).fileCategory == 4) {
                ViewUtils.showToast(getActivity(), "无法直接查看视频");
                return Boolean.TRUE;
            }
            pendingNids.add(node.nid);
            // needsRefresh true makes the completion branch open the file once it is downloaded.
            needsRefresh = true;

            if (options.isGroup()) {
                new DownloadTask(getActivity(), nodes, true, coreManager, null).start();
            } else {
                new DownloadTask(getActivity(), nodes, true, coreManager, null).start();
            }
            return Boolean.TRUE;
        } else if (actionId == 412876802 && !nodes.isEmpty()) {
            actionTaken = true;
            pendingNids.add(node.nid);
            // needsRefresh false makes completion show a toast; type is 3 for group albums and 4
            // otherwise, which the batch-result branch matches against.
            needsRefresh = false;
            int type = (options.isGroup()) ? 3 : 4;
            new GroupDownloadDialog(getActivity(), nodes, coreManager, null, type).start();
            return Boolean.TRUE;
        } else if (actionId == 412876803 && !nodes.isEmpty()) {
            AppPickListener pickListener = new AppPickListener(this);
            // Request code 10021 routes the picker's answer back to onActivityResult.
            openWithTask = new OpenWithTask(getActivity(), nodes, pickListener, 10021);
            openWithTask.start();
            actionTaken = true;
            return Boolean.TRUE;
        } else if (actionId == 412876804 && !nodes.isEmpty()) {
            actionTaken = true;
            new ShareTask(getActivity(), nodes, operationCallback, options).start();
            return Boolean.TRUE;
        } else if (actionId == 65994755) {
            actionTaken = true;
            // Toggles the overlay bars.
            setBarVisible(!actionBar.isOverlayShown());
        } else if (actionId == 65994756) {
            return ResultCodes.NOT_HANDLED;
        } else if (actionId == 131072003) {
            // a single download finished
            dismissDialog();
            // In the view path only a record whose nid matches the current page's node and whose
            // status is 10000 opens the file; the id leaves pendingNids either way. Example:
            // pendingNids {a}, record a with status 10000 while page a is shown opens a and
            // empties the set.
            DownloadInfo record = (DownloadInfo) params[0];
            if (needsRefresh) {
                if (params.length != 0 && params[0] instanceof DownloadInfo) {
                    if (node != null && node.nid.equals(record.nid)) {
                        if (record.status == 10000) {
                            FileTypeUtils.openFile(node, null, false, getActivity());
                        }
                    }
                }
                pendingNids.remove(record.nid);
            } else {
                // Save path: a pending id with status 10000 shows the downloaded toast, and the id
                // stays in pendingNids.
                if (record != null && pendingNids.contains(record.nid)) {
                    // name is the text after the last slash, e.g. dir/p.jpg gives p.jpg; with no
                    // slash lastIndexOf gives -1 and the whole path is used.
                    int index = record.path.lastIndexOf("/");
                    String name = record.path.substring(index + 1);
                    if (record.status == 10000) {
                        showDownloadedToast();
                    }
                    Logger.debug("w.w", "local " + record.path + "  name=" + name);
                }
            }

        } else if (actionId == 131072012) {
            // params[1] is the batch type and params[0] the success flag; only a type matching
            // this album's kind, 3 for group and 4 otherwise, dismisses the dialog and toasts on
            // success.
            int type = (Integer) params[1];
            if ((type == 3 && options.isGroup()) ||
                    (type == 4 && !options.isGroup())) {
                if ((Boolean) params[0]) {
                    dismissDialog();
                    ViewUtils.showToast(getActivity(), R.string.img_download_finished);
                }
            }

        } else if (actionId == 131072002) {
            // download progress
            DownloadInfo record = (DownloadInfo) params[0];
            // Progress text is written only for pending ids while a dialog is open, as the
            // downloaded size against the total size.
            if (record.getDownloadedSize() > 0 && record != null && pendingNids.contains(record.nid) && progressDialog != null) {
                TextView percentTxv = (TextView) progressDialog.findViewById(R.id.img_down_status);
                String percentS = getString(R.string.img_download_size, ViewUtils.formatSize(record.getDownloadedSize()), ViewUtils.formatSize(record.totalSize));
                percentTxv.setText(percentS);
            }

        } else if (actionId == 131072007) {
            // params[1] is the node id and params[0] the total size as a Long; the dialog opens
            // only for the page now shown.
            String nid = (String) params[1];
            if (nid != null && node != null && nid.equals(node.nid)) {
                showLoading(R.string.loading, (Long) params[0]);
            }

        } else if (actionId == 412876807) {
            TextView cmtTxv = picToolBar.getPraiseTxv();
            ImageView cmtImg = picToolBar.getPraiseImg();
            // An already liked node only gets a toast; otherwise the praise request carries the
            // current position and the bar's icon and text views for the callback.
            if (node.is_liked) {
                if (getActivity() != null) {
                    ViewUtils.showToast(getActivity(), R.string.already_praised);
                }
            } else {
                int position = currentPosition;
                coreManager.getRequestManager().praise(new PraiseCallback(this, position, node, cmtImg, cmtTxv), options, node, position);
            }
            return Boolean.TRUE;

        } else if (actionId == 412876808) {
            // Makes the comment list visible before the input panel slides in.
            showCommentList();
            openComment();
            return Boolean.TRUE;

        } else if (actionId == 412876809) {
            // comments loaded
            if (picToolBar != null) {
                // params[1] is the count put on the comment button, with the default label at
                // zero; an empty list in params[0] also hides the list view.
                int count = (Integer) params[1];
                if (count > 0) {
                    picToolBar.setCmtTiltle(String.valueOf(count));
                } else {
                    picToolBar.setCmtTiltle(getString(R.string.op_comment));
                }
            }
            ArrayList<CommentBean> datas = (ArrayList<CommentBean>) params[0];
            if (datas.size() <= 0) {
                hideCommentList();
            }
            // The loaded list replaces the local one, dropping comments added only by addComment.
            comments = datas;
            updateComments(comments);
            return Boolean.TRUE;

        } else if (actionId == 412876811) {
            if (node != null) {
                // Opens the profile of the node's owner by qid and owner name.
                AlbumUserInfoActivity.start(getActivity(), node.qid, node.owner_name);
            }

        } else if (actionId == 65929217) {
            onBackPressed();
            return Boolean.TRUE;

        } else if (actionId == 314572809) {
            String txt = (String) params[0];
            FragmentActivity activity2 = getActivity();
            if (activity2 != null) {
                ViewUtils.showToast(activity2, txt);
            }
            return Boolean.TRUE;

        }
        return ResultCodes.NOT_HANDLED;
    }

    /**
     * Leaves the gallery.
     */
    private void exit() {
        // A deletion takes precedence and is reported through del-node; otherwise RESULT_OK
        // carries the current node id under nid, or RESULT_CANCELED when there is none, and the
        // activity finishes.
        if (nodeDeleted) {
            finishWithDelete(nodeDeleted);
        } else {
            Intent result = new Intent();
            if (getCurrentNode() != null) {
                result.putExtra("nid", getCurrentNode().nid);
                getActivity().setResult(Activity.RESULT_OK, result);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED, result);
            }
            getActivity().finish();
        }
    }

    @SuppressLint("Wakelock")
    public void setAutoPlay(boolean autoPlay, boolean toast) {
        // Returning early when the state is unchanged keeps a second start from taking another
        // wake lock.
        if (autoPlay == autoPlaying) {
            return;
        }
        if (autoPlay) {
            // Removing pending callbacks before posting keeps at most one advance queued.
            viewPager.removeCallbacks(this);
            viewPager.postDelayed(this, AUTO_PLAY_DELAY);
            if (toast) {
                ViewUtils.showToast(getActivity(), getString(R.string.msg_auto_play_start));
            }
        } else {
            viewPager.removeCallbacks(this);
            if (toast) {
                ViewUtils.showToast(getActivity(), getString(R.string.msg_auto_play_stop));
            }
        }
        autoPlaying = autoPlay;
        if (autoPlaying) {
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while pages advance by themselves.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "gallery");
            wakeLock.acquire();
        } else if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void run() {
        // Advances one page and reposts itself every 2000 ms while the current page is not the
        // last one. With 5 items, once item 4 shows, it turns auto play off and shows the end toast.
        if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            viewPager.postDelayed(this, AUTO_PLAY_DELAY);
        } else {
            setAutoPlay(false, false);
            ViewUtils.showToast(getActivity(), getString(R.string.msg_auto_play_end));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets per-page state in order: clears comments and input, updates the praise icon, sets
        // the counter text, sets the praise and comment counts, then loads info for the new node.
        // For example, position 0 of 12 items shows 1/12.
        if (comments != null) {
            comments.clear();
            commentAdapter.clear();
        }
        currentPosition = position;
        updatePraiseIcon();
        clearCommentText();
        photoInfoView.setCountText((position + 1) + "/" + adapter.getCount());
        currentNode = adapter.getItem(position);
        // A count of zero shows the default label instead of the number.
        if (currentNode.like_count > 0) {
            picToolBar.setPraiseTiltle(String.valueOf(currentNode.like_count));
        } else {
            picToolBar.setPraiseTiltle(getString(R.string.op_praise));
        }

        if (currentNode.comment_count > 0)
            picToolBar.setCmtTiltle(String.valueOf(currentNode.comment_count));
        else
            picToolBar.setCmtTiltle(getString(R.string.op_comment));
        updateInfo(currentNode);
    }

    void addComment(String comment) {
        // Builds a local comment stamped with the current time in seconds (milliseconds divided by
        // 1000) and the signed-in user's nickname, appends it and scrolls to it, with no server
        // call here.
        CommentBean bean = new CommentBean();
        bean.content = comment;
        bean.createTime = System.currentTimeMillis() / 1000;
        bean.displayTime = ViewUtils.dateFormat.format(new Date());
        bean.nickname = CoreManager.getInstance().getUser().userDetail.nickName;

        comments.add(bean);
        updateComments(comments);
        scrollToBottom();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blank_zone:
                closeComment();
                break;

            case R.id.op_comment_send:
                // Content is trimmed, so input made only of whitespace sends nothing.
                final String content = commentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && !sendingComment) {
                    ViewUtils.showToast(getActivity(), R.string.op_sending_sns);
                    sendingComment = true;
                    // The flag is set before the request so further taps do nothing while it stays
                    // true.
                    coreManager.getRequestManager().sendComment(new CommentSendCallback(this, content), options, getCurrentNode(), content, null);
                }
                break;
        }
    }

    private final void handleJobError(ApiException ce, String errorHeader) {
        // Errors without errorInfo are only logged. For errno 2006 or 2008 the activity finishes
        // with RESULT_CANCELED; for 3007 the message stored for that code is toasted before
        // finishing; other codes are only logged.
        Logger.debug(tag, "Caught exception while running job:" + errorHeader);
        ce.printStackTrace();
        ApiResponse error = ce.errorInfo;
        if (error == null) {
            return;
        }
        Logger.debug(tag, "Error code is " + error.errno + ", error message is " + error.errmsg);

        switch (error.errno) {
            case 2006:
            case 2008: {
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
            break;
            case 3007:
                String title = coreManager.getErrorMessages().getMessage(String.valueOf(3007), "");
                ViewUtils.showToast(getActivity(), title);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkChanged(Context context, String state, TransferTask task) {
        // Any state other than not-connected refreshes the adapter so pages can reload; the
        // adapter is null after onDestroyView, hence the check.
        if (!state.equals("not-connected")) {
            if (adapter != null) {
                Logger.debug(tag, "net is on");
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showDownloadedToast() {
        // Inflates a custom toast layout and centers it vertically.
        View layout = getActivity().getLayoutInflater().inflate(R.layout.img_downloaded_toast, null);
        Toast toast = new Toast(getActivity());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    private void updateInfo(FileNode node) {
        // modifyTime counts seconds; multiplying by 1000L does the product in long milliseconds
        // for Date.
        photoInfoView.setUploadTime(ViewUtils.dateFormat.format(new Date(node.modifyTime * 1000L)));
        photoInfoView.setPosition(currentPosition + 1, adapter.getCount());
        // Avatar and file info are loaded only when the album belongs to someone else.
        if (!options.isSelf()) {
            ImageLoader.display(node.qid, photoInfoView.getAvatar(), null);
            coreManager.getRequestManager().loadAvatar(new AvatarCallback(this), node.qid);
            if (!options.isSelf()) {
                coreManager.getRequestManager().loadFileInfo(new FileInfoCallback(this), options, node);
            }
        }
    }

    private void finishWithDelete(boolean success) {
        Intent intent = new Intent();
        // Marks the result as a deletion so the caller can react to it.
        intent.putExtra("del-node", success);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void closeComment() {
        // Hides the soft keyboard before the panel slides out, and commenting is cleared right
        // away, before the animation ends.
        AppInfoUtils.hideSoftInput(getActivity(), commentEdit.getWindowToken());
        slideOut(new CommentHideListener(this));
        commenting = false;
    }

    final void openComment() {
        // Shows the input on the bar and the tap-to-close area, focuses the edit field, then
        // slides the panel in.
        picToolBar.showCommentInput();
        ViewUtils.setVisibility(View.VISIBLE, blankZone);
        commentEdit.setFocusable(true);
        commentEdit.requestFocus();
        commenting = true;
        slideIn(new CommentShowListener(this));
    }

    @SuppressWarnings("unused")
    private void setHint(EditText mEdit, String hint) {
        mEdit.setHint(hint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10025 returns a chosen friend, and a chat opens carrying the current node itself
        // rather than a copy, with mode 2 for group albums and 1 otherwise.
        super.onActivityResult(requestCode, resultCode, data);
        FileNode node;
        String pkg;
        String cls;
        switch (requestCode) {
            case 10021:
                // This answers the picker started with request code
                // 10021 by the open-with branch; the chosen package and class open a copy of the
                // current node.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    pkg = data.getStringExtra("pkg");
                    cls = data.getStringExtra("cls");
                    ArrayList<FileNode> nodes = new ArrayList<FileNode>();
                    FileNode current = getCurrentNode();
                    FileNode node2 = current != null ? (FileNode) current.clone() : null;
                    if (node2 != null) {
                        nodes.add(node2);
                    }
                    if (openWithTask != null)
                        openWithTask.open(nodes, pkg, cls);
                }
                break;
            case 10025: {
                node = getCurrentNode();
                if (Activity.RESULT_OK == resultCode && data != null && node != null) {
                    FriendInfo info = (FriendInfo) data.getSerializableExtra("friend");
                    ArrayList<FileNode> nodes = new ArrayList<FileNode>();
                    nodes.add(node);
                    if (options.isGroup())
                        ChatActivity.start(getActivity(), info.id, info.getName(), 2, nodes);
                    else
                        ChatActivity.start(getActivity(), info.id, info.getName(), 1, nodes);
                }

            }
                break;
        }
    }

    @Override
    public boolean onTabLeave() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // While commenting, closeComment already slides the panel out, and a second slideOut adds
        // BackHideListener; both paths return false.
        if (commenting) {
            closeComment();
            slideOut(new BackHideListener(this));
        } else {
            exit();
        }
        return false;
    }

    public void scrollToBottom() {
        // Selects the last row; with no comments the index is -1.
        commentList.setSelection(commentAdapter.getCount() - 1);
    }

    public void showCommentList() {
        ViewUtils.setVisibility(View.VISIBLE, commentList);
    }

    public void hideCommentList() {
        ViewUtils.setVisibility(View.GONE, commentList);
    }

    public void updateComments(ArrayList<CommentBean> data) {
        // The list height is capped at two thirds of the screen using integer division:
        // screenHeight 1920 gives 1280, so a 1500 px list is cut to 1280 while a 900 px one lets
        // enterZone wrap its content.
        commentAdapter.setData(data);
        // set listview's height
        int listHeight = measureListHeight(commentList);

        if (listHeight > ((AppConfig.screenHeight / 3) * 2)) {
            // The capped height is written into the list's own layout params object, and that same
            // object is then set on enterZone.
            ViewGroup.LayoutParams para = commentList.getLayoutParams();
            para.height = (AppConfig.screenHeight / 3) * 2;
            enterZone.setLayoutParams(para);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            enterZone.setLayoutParams(lp);
        }
        commentAdapter.notifyDataSetChanged();
    }

    public int measureListHeight(ListView listView) {
        // Measures each row at exactly the screen width with unbounded height and adds the divider
        // height between rows; e.g. rows of 100, 120 and 80 with divider 2 give 304. The total is
        // also stored in the list's layout params. With no rows the divider term is multiplied by
        // -1.
        int totalHeight = 0;
        int count = listView.getAdapter().getCount();
        ViewGroup.LayoutParams para = listView.getLayoutParams();
        for (int i = 0; i < count; i++) {
            View listItem = commentAdapter.getView(i, null, listView);

            listItem.measure(View.MeasureSpec.makeMeasureSpec(AppConfig.screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += listItem.getMeasuredHeight();

        }
        para.height = totalHeight + (listView.getDividerHeight() * (count - 1));
        return para.height;
    }

    /**
     * Measures the height of the text view holding the given text.
     */
    public int measureTextHeight(Context mContext, TextView textview, String text, int textSize, int width, Typeface tf, int leftPadding) {
        // Sets padding on the left, right and bottom, then the typeface, text and a size in dp,
        // and measures at an exact width with unbounded height to return the height the text
        // needs.
        int padding = leftPadding;

        textview.setPadding(padding, 0, padding, padding);
        textview.setTypeface(tf);
        textview.setText(text, TextView.BufferType.NORMAL);

        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
        textview.measure(widthSpec, heightSpec);

        return textview.getMeasuredHeight();
    }

    public void slideIn(Animation.AnimationListener listener) {
        // enterZone is only assigned in onCreateView, so both slide methods do nothing before
        // then.
        if (enterZone != null) {
            ViewUtils.showBottomBar(enterZone, listener);
        }
    }

    public void slideOut(Animation.AnimationListener listener) {
        if (enterZone != null) {
            ViewUtils.hideBottomBar(enterZone, listener);
        }
    }

    private void updatePraiseIcon() {
        if (picToolBar != null) {
            // The liked icon is shown only when the pager's current node has is_liked set; with no
            // node the plain icon is used.
            FileNode node = getCurrentNode();
            if (node != null && node.is_liked) {
                picToolBar.getPraiseImg().setImageResource(R.drawable.icon_like);
            } else {
                picToolBar.getPraiseImg().setImageResource(R.drawable.ic_img_like);
            }
        }
    }

    private void clearCommentText() {
        if (commentEdit != null) {
            commentEdit.setText("");
        }
    }

}
