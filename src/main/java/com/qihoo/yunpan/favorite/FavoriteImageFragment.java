/*
 * Shows favorite images in a pull-to-refresh multi-column list and switches between a normal
 * browsing mode and selection modes for downloading, sharing, deleting or general file selection.
 * onCreate registers the fragment with the download, user and network managers, onResume asks the
 * favorite manager to load images into dataListener, and onCreateView builds the views through
 * initViews, which ends in the progress state. Events arrive through actionPerformed, which routes
 * each numeric code to a group handler; these handlers change the mode, update the top and bottom
 * menus with selection counts, or start download, share and delete tasks. A result bar above the
 * list reports paused or finished downloads and opens a dialog when tapped.
 */
package com.qihoo.yunpan.favorite;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshCloudAlbumView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.GalleryActivity;
import com.qihoo.yunpan.phone.activity.RecentlyOperationActivity;
import com.qihoo.yunpan.phone.fragment.CloudAlbumFragment;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.helper.adapter.CloudPhotoAdapter;
import com.qihoo.yunpan.phone.helper.adapter.FilteredCursor;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.util.ArrayList;
import java.util.List;

public class FavoriteImageFragment extends MainFragmentBase implements View.OnClickListener {

    public static final String TAG = "ImageFragment";
    /**
     * 普通显示 模式
     */
    public static final int MODE_NORMAL = 0;
    /**
     * 下载 模式
     */
    public static final int MODE_DOWNLOAD = 1;
    /**
     * 分享 模式
     */
    public static final int MODE_SHARE = 2;
    /**
     * 删除 模式
     */
    public static final int MODE_DELETE = 3;
    /**
     * 文件 模式
     */
    public static final int MODE_FILE = 4;
    static final Object LOCK = new Object();
    private NetworkChangeListener listener;
    MultiColumnsListview listView;
    CloudPhotoAdapter adapter;
    CoreManager manager;
    DownloadStatusHolder loader;
    /**
     * Filled by one download event with a DownloadInfo and emptied by another; showDownloadDialog
     * uses its first entry as the preview image.
     */
    ArrayList<DownloadInfo> selectedItems = new ArrayList<DownloadInfo>();
    ActionListener actionHandler;
    MultiMenu multiMenu;
    PullToRefreshCloudAlbumView refreshView;
    FrameLayout emptyContent;
    private LinearLayout emptyLayout;
    private LinearLayout netErrorLayout;
    /**
     * Holds one of the MODE_ constants; setMode does nothing when the new value equals this one,
     * so menus are only rebuilt on a real change.
     */
    private int mode = MODE_NORMAL;
    private View popView;
    private TextView errorMessageView;
    private LinearLayout progressLayout;
    private AnimationDrawable loadingAnimation;
    private boolean initialized = false;
    private View footerView;
    FrameLayout downloadResultFrame;
    private TextView downloadResultText;
    /**
     * Passed to postLoadBrowserFavoriteImage on every resume and every registerListener call.
     */
    private ResultCallback dataListener = new ImageLoadCallback(this);
    FavoriteFileBottomMenu bottomMenu;
    /**
     * One instance is shared by the delete, share and download buttons that
     * createSelectModeBottomMenu builds.
     */
    private View.OnClickListener selectModeClickListener = new ImageActionClickListener(
            this);

    /**
     * While false, handleDownloadEvents returns NOT_HANDLED for every download event without
     * touching the adapter.
     */
    public boolean active = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = CoreManager.getInstance();
        // The download and user listeners added here are removed in onDestroy, but only while the
        // manager is not released.
        manager.getDownloadManager().addListener(this);
        manager.getUserManager().addListener(this);

        // The null check keeps a second NetworkChangeListener from being registered when the field
        // is already set; onDestroy nulls it after removal.
        if (listener == null) {
            listener = new NetworkChangeListener(this);
            manager.getNetworkMonitor().addListener(listener);
        }

        actionHandler = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the favorite images again on every resume, so the list is reloaded each time
        // the fragment comes back to the front.
        registerListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the MultiMenu that initViews creates is attached to the
        // activity's favorite_layout, not to this view.
        View view = inflater.inflate(R.layout.favorite_image, null, false);

        // initViews runs for every view inflated, so the fields always point at the current view.
        initialized = true;
        initViews(view);

        return view;
    }

    public void showEmpty() {
        // The bottom menu is hidden before the empty state is shown, so no action bar stays over
        // an empty list.
        bottomMenu.setVisibility(View.GONE);
        setViewState(ViewState.Empty);
    }

    public void registerListener() {
        if (null != manager) {
            manager.getFavoriteManager().postLoadBrowserFavoriteImage(
                    FavoriteActivity.sessionHolder, dataListener);
        }
    }

    void showNetError(Object obj) {
        // A message is built only for an ApiException whose errorInfo has a non-zero errno; other
        // errors show network_disabled, a null obj leaves the current text, and the net-error
        // state is shown in every case.
        String message = null;
        if (null != obj) {
            ApiException error = (ApiException) obj;
            if (null != error && null != error.errorInfo
                    && 0 != error.errorInfo.errno) {
                // The errno is turned into a string key for the error message table, with the
                // server's errmsg passed along with it.
                message = manager.getErrorMessages()
                        .getMessage(String.valueOf(error.errorInfo.errno),
                                error.errorInfo.errmsg);
                errorMessageView.setText(message);
            } else {
                errorMessageView.setText(R.string.network_disabled);
            }
        }
        setViewState(ViewState.NetError);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null && !manager.isReleased()) {
            manager.getDownloadManager().removeListener(this);
            manager.getUserManager().removeListener(this);
        }

        // Nulling the field lets a later onCreate on this instance register a fresh network
        // listener.
        if (listener != null) {
            manager.getNetworkMonitor().removeListener(listener);
            listener = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the result bar is handled; its R.id.download_result_frame tag holds the string
        // resource that showPausedResult or showDownloadResult put there.
        switch (v.getId()) {
            case R.id.download_result_frame:
                int resId = (Integer) v.getTag(R.id.download_result_frame);
                // A bar tagged with the upload result opens the recent operations screen and hides
                // itself; any other tag, such as the download result, opens the download dialog
                // instead.
                if (resId == R.string.album_upload_res) {
                    RecentlyOperationActivity.start(getActivity());
                    ViewUtils.setVisibility(v, View.GONE);
                } else {
                    showDownloadDialog(v, downloadResultFrame);
                }
                break;
        }
    }

    /**
     * Label used only by loadPreview's switch; any other suffix gets -1 and takes the default
     * branch.
     */
    private static final int TYPE_MP4 = 0;

    /**
     * Only the first entry of the list is previewed; a null or empty list shows the launcher icon
     * and an empty path leaves the image unchanged.
     */
    private void loadPreview(ImageView imageView,
                             ArrayList<DownloadInfo> downloadList) {
        if (null != downloadList && downloadList.size() > 0) {
            String filePath = downloadList.get(0).path;


            if (!TextUtils.isEmpty(filePath)) {
                // 根据结尾判断类型
                int type = -1;
                // The suffix test is case-sensitive: "a/b.mp4" gets the video thumbnail, while
                // "a/b.MP4" or "a/b.jpg" is decoded as a bitmap.
                if (filePath.endsWith(".mp4")
                        || filePath.endsWith(".3gpp")) {
                    type = TYPE_MP4;
                } else {
                    type = -1;
                }

                switch (type) {
                    case TYPE_MP4: {
                        imageView.setImageResource(R.drawable.thumb_video);
                        break;
                    }
                    case -1:
                    default: {
                        // Width and height both use photo_preview_size, so the bitmap is sampled
                        // down toward a square of that size.
                        int width = getResources().getDimensionPixelSize(R.dimen.photo_preview_size);
                        imageView.setImageBitmap(CloudAlbumFragment.decodeSampledBitmap(downloadList.get(0).path, width, width));
                        break;
                    }

                }


            }
        } else {
            imageView.setImageResource(R.drawable.ic_launcher);
        }
    }

    private void showDownloadDialog(View v, final View frameView) {

        // The error code tag must be present. 0 selects the success layout, which also requires
        // the plain tag to hold the DownloadInfo set in showDownloadResult.
        Integer errCode = (Integer) v.getTag(R.id.download_res_err);
        // A new dialog and content view are built on every tap of the result bar.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dlg_download_finished, null);

        View successView = contentView.findViewById(R.id.download_res_suc);
        View errorView = contentView.findViewById(R.id.download_res_err);

        TextView topMenu = (TextView) contentView.findViewById(R.id.btn_top);
        TextView bottomMenu = (TextView) contentView
                .findViewById(R.id.btn_bottom);
        // A zero code shows the success layout with the task version, and any other code shows the
        // error layout with the code inserted into its summary text.
        if (0 == errCode) {
            DownloadInfo task = (DownloadInfo) v.getTag();
            ViewUtils.setVisibility(successView, View.VISIBLE);
            ViewUtils.setVisibility(errorView, View.GONE);

            ImageView imageView = (ImageView) contentView.findViewById(R.id.preview);
            TextView summary = (TextView) contentView.findViewById(R.id.summary);

            summary.setText(getString(R.string.dlg_download_res,
                    task.version));

            // The preview comes from selectedItems, not from the DownloadInfo stored on the bar.
            loadPreview(imageView, selectedItems);

            // The share, dismiss and cancel handlers all receive frameView so they can act on the
            // result bar after the dialog closes.
            topMenu.setOnClickListener(new ShareOptionListener(this, frameView, dialog));

            bottomMenu.setOnClickListener(new DismissClickListener(this, frameView, dialog));

            dialog.setOnCancelListener(new HideOnCancelListener(this, frameView));
        } else {
            ViewUtils.setVisibility(errorView, View.VISIBLE);
            ViewUtils.setVisibility(successView, View.GONE);

            TextView summary = (TextView) contentView.findViewById(R.id.err_summary);
            summary.setText(getString(R.string.dlg_download_res_err, errCode));

            // The error layout relabels the shared buttons as re-download and ignore before giving
            // them their own listeners.
            topMenu.setText(R.string.re_download);
            bottomMenu.setText(R.string.ignore_err);

            topMenu.setOnClickListener(new FirstMenuActionListener(this, frameView, dialog));

            bottomMenu.setOnClickListener(new SecondMenuActionListener(this, frameView, dialog));
        }

        dialog.setContentView(contentView);
        // The dialog closes on a touch outside it and on back, which goes through the cancel
        // listener only in the success case.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void refreshList() {
        // Posting with no delay runs PendingDialogRunnable on the UI thread after the current
        // message instead of inline; refreshView must already exist, so this only works after
        // onCreateView.
        refreshView.postDelayed(new PendingDialogRunnable(this), 0);
    }

    /**
     * 退出选择模式
     */
    public boolean exitSelectMode() {
        // Returns true only when a selection mode was actually left, so the caller can tell
        // whether the event was consumed.
        boolean res = false;
        if (mode != MODE_NORMAL) {
            setMode(MODE_NORMAL);
            res = true;
        }
        return res;
    }

    void setViewState(ViewState state) {
        // All four areas are hidden first so that after the switch only the chosen state is
        // visible; Empty is the one state that shows two areas, the empty layout and the refresh
        // list.
        ViewUtils.setVisibility(refreshView, View.GONE);
        ViewUtils.setVisibility(progressLayout, View.GONE);
        ViewUtils.setVisibility(emptyLayout, View.GONE);
        ViewUtils.setVisibility(netErrorLayout, View.GONE);

        if (state == ViewState.List) {
            ViewUtils.setVisibility(refreshView, View.VISIBLE);
            // The loading animation runs only in the Progress state; each other state stops it if
            // it is running.
            if (null != loadingAnimation && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == ViewState.Progress) {
            ViewUtils.setVisibility(progressLayout, View.VISIBLE);
            if (null != loadingAnimation && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        } else if (state == ViewState.Empty) {
            ViewUtils.setVisibility(emptyLayout, View.VISIBLE);
            ViewUtils.setVisibility(refreshView, View.VISIBLE);
            if (null != loadingAnimation && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == ViewState.NetError) {
            ViewUtils.setVisibility(netErrorLayout, View.VISIBLE);
            if (null != loadingAnimation && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    void setMode(int newMode) {
        if (mode != newMode) {
            mode = newMode;

            switch (mode) {
                case MODE_NORMAL:
                    // Returning to normal clears the adapter selection, sets view mode 1 and hides
                    // the menu with a HideAnimationListener.
                    adapter.clearSelection();
                    adapter.setViewMode(1);
                    multiMenu.hide(createDownloadCallback());
                    break;
                case MODE_DELETE:
                case MODE_SHARE:
                case MODE_DOWNLOAD:
                    // The download, share and delete modes get a one-button bottom bar from
                    // createBottomPopView, while MODE_FILE gets the three-button menu from
                    // createSelectModeBottomMenu.
                    showTopMenu(newMode);

                    multiMenu.setBottomBar(createBottomPopView(newMode));
                    // The null is cast to pick the show overload that takes an
                    // Animation.AnimationListener.
                    multiMenu.show((Animation.AnimationListener) null);

                    break;
                case MODE_FILE:
                    showTopMenu(newMode);

                    multiMenu.setBottomBar(createSelectModeBottomMenu());
                    multiMenu.show((Animation.AnimationListener) null);
                    break;
            }
        }

    }

    private View createBottomPopView(int m) {
        // The field is replaced on every call, so updateBottomButton always updates the bar built
        // most recently.
        popView = View.inflate(getActivity(),
                R.layout.album_bottom_pop, null);

        // Starting with a count of 0 leaves the button disabled until something is selected.
        updateBottomButton(0, m);

        ((TextView) popView.findViewById(R.id.select_to)).setText(getSelectTextRes(m));

        View button = popView.findViewById(R.id.btn_album_bottom);

        button.setOnClickListener(createBottomClickListener(m));
        // The mode is stored on the button as its tag.
        button.setTag(m);

        return popView;
    }

    private int getSelectTextRes(int m) {
        // Any mode other than delete or share, including download, gets the download prompt text.
        if (m == MODE_DELETE) {
            return R.string.select_del_photo;
        } else if (m == MODE_SHARE) {
            return R.string.select_send_photo;
        } else {
            return R.string.select_download_photo;
        }

    }

    private View.OnClickListener createBottomClickListener(final int m) {

        return new ToolbarClickListener(this);

    }

    private void updateBottomButton(int count, int m) {
        // Counts that arrive before any pop view exists are ignored.
        if (popView == null)
            return;
        Button button = (Button) popView
                .findViewById(R.id.btn_album_bottom);

        // The button is enabled only for a non-zero count; in MODE_SHARE a count of 3 reads "分享
        // (3)" and a count of 0 reads "分享" and is disabled, while other modes change only the
        // enabled state.
        if (count == 0) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
        switch (m) {
            case MODE_DELETE:
                button.setText(count == 0 ? "删除照片" : "删除照片 (" + count + ")");
                break;
            case MODE_SHARE:
                button.setText(count == 0 ? "分享" : "分享 (" + count + ")");
                break;
            case MODE_DOWNLOAD:
                button.setText(count == 0 ? "存到手机相册" : "存到手机相册" + (" (" + count + ")"));
                break;
            default:
                break;
        }
    }

    private SimpleAnimationListener createDownloadCallback() {
        return new HideAnimationListener(this);
    }

    private void showTopMenu(int m) {
        // A new top menu replaces the old one on every mode change, with its right button hidden
        // and its count reset to 0.
        MultiTopMenu topMenu = new MultiTopMenu(getActivity(),
                this);
        multiMenu.setTopBar(topMenu);
        topMenu.setRightButtonVisible(false);

        updateTopMenu(0, false, m);
    }

    private void updateTopMenu(int count, boolean isAllSelect, int m) {
        View topView = multiMenu.getTopBar();
        // If the top bar is not a MultiTopMenu, the count and button text are not updated.
        if (topView instanceof MultiTopMenu) {
            MultiTopMenu topMenu = (MultiTopMenu) topView;
            topMenu.setCheckedVisibility(View.VISIBLE);

            switch (m) {
                    case FavoriteImageFragment.MODE_DOWNLOAD:
                        // Each mode shows its own prompt at a count of 0; a count of 2 reads "已选择
                        // 2 项" in every mode.
                        topMenu.setCountText(count == 0 ? "请选择要下载的照片"
                                : "已选择 " + count + " 项");
                        break;
                    case FavoriteImageFragment.MODE_SHARE:
                        topMenu.setCountText(count == 0 ? "请选择要分享的照片"
                                : "已选择 " + count + " 项");
                        break;
                    case FavoriteImageFragment.MODE_DELETE:
                        topMenu.setCountText(count == 0 ? "请选择要删除的照片"
                                : "已选择 " + count + " 项");
                        break;
                case MODE_FILE:
                    topMenu.setCountText(count == 0 ? "请选择文件"
                            : "已选择 " + count + " 项");
                    break;

                default:
                    break;
            }

            // The toggle button offers to unselect all when everything is selected, and to select
            // all otherwise.
            topMenu.setButtonText(isAllSelect ? R.string.all_no_select : R.string.all_select);
        }
    }

    private View createSelectModeBottomMenu() {

        // The menu is inflated again on every entry into MODE_FILE, so listeners are set on fresh
        // buttons each time.
        ViewGroup root = (ViewGroup) LayoutInflater
                .from(getActivity()).inflate(
                        R.layout.album_selectmode_bottom_menu, null);

        View downloadBtn = root.findViewById(R.id.btnDownload);
        View shareBtn = root.findViewById(R.id.btnShare);
        View deleteBtn = root.findViewById(R.id.btnDelete);

        ViewGroup itemRoot = (ViewGroup) root.findViewById(R.id.item_root);
        // Removing the three buttons and adding them back puts them at the end of item_root in the
        // order delete, share, download, whatever the layout's own order was; any other children
        // stay in front of them.
        itemRoot.removeView(deleteBtn);
        itemRoot.removeView(shareBtn);
        itemRoot.removeView(downloadBtn);

        itemRoot.addView(deleteBtn);
        itemRoot.addView(shareBtn);
        itemRoot.addView(downloadBtn);

        ((TextWithDrawable) downloadBtn).setText(R.string.download);

        downloadBtn.setOnClickListener(selectModeClickListener);
        shareBtn.setOnClickListener(selectModeClickListener);
        deleteBtn.setOnClickListener(selectModeClickListener);

        return root;
    }

    void startDownload(ArrayList<FileNode> selectedFiles) {

        // The download task gets the files and a FragmentListCallback bound to this fragment, and
        // starts at once.
        FavoriteDownloadTask task = new FavoriteDownloadTask(getActivity(),
                selectedFiles, manager, new FragmentListCallback(this));

        task.start();
    }

    final void shareSelected() {
        // shareSelected and deleteSelected both read the adapter's current selection, like the
        // list events that start the same tasks.
        ArrayList<FileNode> selectedList = adapter.getSelectedList();

        new ShareFilesFragment(getActivity(), selectedList, manager,
                createTaskCallback(MODE_SHARE)).start();

    }

    final void deleteSelected() {
        ArrayList<FileNode> selectedList = adapter.getSelectedList();

        new DeleteFileTask(getActivity(),
                selectedList, manager,
                createTaskCallback(MODE_DELETE), -1).start();

    }

    /**
     * Each ReloadListCallback gets the operation mode as well as this fragment.
     */
    private OperationListenerAdapter<List<FileNode>> createTaskCallback(final int opt) {
        return new ReloadListCallback(this, opt);
    }

    @Override
    public boolean onTabLeave() {
        // Leaving the tab always drops back to normal mode and returns false.
        setMode(MODE_NORMAL);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initViews(View view) {
        emptyContent = (FrameLayout) view.findViewById(R.id.empty_content);
        refreshView = (PullToRefreshCloudAlbumView) view
                .findViewById(R.id.list);
        // Pull-to-refresh events go to a PullRefreshListener bound to this fragment.
        refreshView.setOnRefreshListener(new PullRefreshListener(this));

        listView = (MultiColumnsListview) refreshView
                .getRefreshableView();

        // A new DownloadStatusHolder is built from the current download jobs and session each time
        // the view is created.
        loader = new DownloadStatusHolder(manager.getDownloadManager().downloadJobs,
                manager.getSession());

        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.album_footer, null);
        // The footer is added as a non-selectable item with no data, so taps on it are not treated
        // as list items.
        listView.addFooterView(footerView, null, false);
        // The adapter is not created here; an adapter that already exists is attached again to the
        // newly inflated list.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setDivider(null);
        listView.setOnScrollListener(new ListScrollListener(this));

        initDownloadResult(view);

        bottomMenu  = (FavoriteFileBottomMenu) view.findViewById(R.id.favorite_album_bottom_menu);
        bottomMenu.setVisibility(View.GONE);
        bottomMenu.setActionListener(this);


        // The previous MultiMenu is detached from its parent first, so repeated onCreateView calls
        // leave only one menu in favorite_layout.
        if (multiMenu != null && multiMenu.getParent() instanceof ViewGroup) {
            ((ViewGroup) multiMenu.getParent()).removeView(multiMenu);
        }
        multiMenu = new MultiMenu(getActivity());
        ((RelativeLayout) getActivity().findViewById(R.id.favorite_layout))
                .addView(multiMenu);
        multiMenu.setVisibility(View.GONE);

        // The background of progressBarLoading must be an AnimationDrawable; setViewState starts
        // and stops it.
        loadingAnimation = (AnimationDrawable) ((ImageView) view
                .findViewById(R.id.progressBarLoading)).getBackground();
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        errorMessageView = (TextView) view.findViewById(R.id.errorMessage);

        // The retry button on the error screen is wired to a ProgressButtonListener bound to this
        // fragment.
        view.findViewById(R.id.btnRetry).setOnClickListener(new ProgressButtonListener(this));
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);

        ImageView image = (ImageView) emptyLayout
                .findViewById(R.id.no_file_upload_img);
        image.setBackgroundResource(R.drawable.favorite_non_pic);

        netErrorLayout = (LinearLayout) view.findViewById(R.id.netLayout);

        // The fragment starts in the progress state until the load result changes it.
        setViewState(ViewState.Progress);
    }

    private void initDownloadResult(View view) {
        downloadResultFrame = (FrameLayout) view
                .findViewById(R.id.download_result_frame);
        downloadResultFrame.setOnClickListener(this);
        downloadResultText = (TextView) view.findViewById(R.id.download_result);

        // Paused downloads take priority: the failure bar appears only when nothing is paused and
        // failedCount is above 0, and when both are 0 the bar keeps its layout visibility.
        int pausedCount = manager.getDownloadManager().getPausedCount();
        if (pausedCount > 0) {
            showPausedResult(downloadResultFrame, downloadResultText, pausedCount);
        } else {
            int lastCode = manager.getDownloadManager().status.failedCount;
            if (lastCode > 0) {
                // The failed count goes in as a non-zero error code with a null task, which
                // selects the error branch, and that branch never reads the task.
                showDownloadResult(downloadResultFrame, downloadResultText, lastCode, null);
            }
        }
    }

    private void showPausedResult(FrameLayout frame, TextView text, int count) {
        Drawable mark = getResources().getDrawable(R.drawable.ic_notice);
        mark.setBounds(0, 0, mark.getMinimumWidth(), mark.getMinimumHeight());

        frame.setVisibility(View.VISIBLE);
        // The frame's click listener is cleared, so a tap on the paused bar opens no dialog; only
        // the close icon reacts.
        frame.setOnClickListener(null);
        frame.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
        // This tag is read by onClick to choose between the recent operations screen and the
        // dialog.
        frame.setTag(R.id.download_result_frame, R.string.download_paused_res);

        text.setText(getString(R.string.download_paused_res,
                count));
        text.setCompoundDrawables(mark, null, null, null);

        ImageView ivClose = (ImageView) frame.findViewById(R.id.close);
        ivClose.setVisibility(View.VISIBLE);
        // The close icon hides the frame and itself through a HideViewsClickListener.
        ivClose.setOnClickListener(new HideViewsClickListener(this, frame, ivClose));

    }

    private void showDownloadResult(FrameLayout frame, TextView text,
                                    int errorCode, DownloadInfo task) {

        // This error code tag is what showDownloadDialog reads to choose between the success and
        // error layouts.
        frame.setTag(R.id.download_res_err, errorCode);
        frame.setVisibility(View.VISIBLE);

        // The success branch reads the task, so it needs a non-null task.
        if (0 == errorCode) {
            Drawable mark = getResources().getDrawable(R.drawable.ic_ok);
            mark.setBounds(0, 0, mark.getMinimumWidth(), mark.getMinimumHeight());

            frame.setBackgroundResource(R.drawable.upload_res_bar_bg);
            frame.setOnClickListener(this);
            // The plain tag carries the task for the success dialog's version text.
            frame.setTag(task);
            frame.setTag(R.id.download_result_frame,
                    R.string.album_download_res);

            text.setText(getString(R.string.album_download_res,
                    task.version));
            text.setCompoundDrawables(mark, null, null, null);
        } else {
            Drawable mark = getResources().getDrawable(R.drawable.ic_notice);
            mark.setBounds(0, 0, mark.getMinimumWidth(), mark.getMinimumHeight());

            frame.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
            frame.setOnClickListener(this);
            frame.setTag(R.id.download_result_frame,
                    R.string.album_download_res_err);

            text.setText(getString(R.string.album_download_res_err,
                    errorCode));
            text.setCompoundDrawables(mark, null, null, null);
        }
    }

    @Override
    public Object actionPerformed(int what, Object... args) {

        // Each handler returns true or ResultCodes.NOT_HANDLED, and that value is passed back
        // unchanged to the caller.
        Object res;
        // the upper 16 bits select the event group
        switch (what & ~0xffff) {
            // Codes in the first group are always answered with NOT_HANDLED; codes outside all
            // four listed groups go to handleViewEvents.
            case 65732608:
                res = handleNone(what, args);
                break;
            case 131072000:
                res = handleDownloadEvents(what, args);
                break;
            case 183500800:
                res = handleSelectEvents(what, args);
                break;
            case 406323200:
                res = handleListEvents(what, args);
                break;
            default:
                res = handleViewEvents(what, args);
                break;
        }

        return res;
    }

    public Object handleNone(int what, Object... args) {

        return ResultCodes.NOT_HANDLED;
    }

    public Object handleDownloadEvents(int what, Object... args) {
        // Checked before any case, so no download event refreshes the adapter while inactive.
        if (!active)
            return ResultCodes.NOT_HANDLED;

        switch (what) {
            case 131072001: {
                adapter.notifyDataSetChanged();
                return true;
            }

            case 131072003: {
                // A DownloadInfo in the first argument is added to selectedItems; any other
                // argument is ignored, but the event still counts as handled.
                if (null != args && args.length > 0
                        && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    selectedItems.add(info);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }

            case 131072008: {
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                return true;
            }

            case 131072009: {
                // A null first argument shows the unknown error toast; otherwise the list is
                // redrawn.
                if (null == (DownloadInfo) args[0]) {
                    ViewUtils.showToast(getActivity(),
                            R.string.unknown_err);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
            case 131072012: {
                if (null != args && args.length > 0) {
                    // The all-downloaded toast appears only when the first argument is true.
                    boolean hasDownloadedData = (Boolean) args[0];
                    if (hasDownloadedData) {
                        ViewUtils.showToast(getActivity(),
                                R.string.all_job_downloaded);
                    }
                }
                return true;
            }

        }
        return ResultCodes.NOT_HANDLED;
    }

    public Object handleSelectEvents(int what, Object... args) {
        switch (what) {
            case 183500801: {

                // The arguments are group position, child position and FileNode, in that order.
                FileNode fileNode = (FileNode) args[2];

                // A node with fileCategory 4 is opened through FileTypeUtils and the gallery is
                // not started.
                if (fileNode.fileCategory == 4) {
                    FileTypeUtils.openFile(fileNode, null, false, getActivity());
                    return true;
                }

                int groupPosition = (Integer) args[0];
                int childPosition = (Integer) args[1];

                // The section and row are turned into a flat index by adding up the rows of the
                // earlier sections: with sections of 3 and 5 rows, group 2 child 1 gives 3 + 5 + 1
                // = 9.
                int count = 0;
                for (int i = 0; i < groupPosition; i++) {
                    count += adapter.getSectionRowCount(i);
                }
                int filteredPosition = count + childPosition;

                FilteredCursor cursor = new FilteredCursor(adapter.getCursorData().getCursor());
                // FilteredCursor then maps the flat index to a position in the adapter's
                // underlying cursor, which the gallery opens at.
                int realPosition = cursor.getFilteredPosition(filteredPosition);

                GalleryActivity.start(cursor, realPosition, manager.getSession(),
                        getActivity(), TAG);
            }
            break;
            case 183500802: {

                // View mode 2 is set on the adapter before MODE_FILE, and setMode returns it to 1
                // on the way back to normal.
                adapter.setViewMode(2);

                setMode(MODE_FILE);

                break;
            }

        }

        return ResultCodes.NOT_HANDLED;
    }

    public Object handleListEvents(int what, Object... args) {
        switch (what) {
            // With a selection the download starts at once; with none, the adapter switches to
            // view mode 2 and the fragment enters download mode so the user can pick files.
            case 406323210: {
                ArrayList<FileNode> selectedFiles = adapter.getSelectedList();

                if (selectedFiles.size() > 0) {
                    startDownload(selectedFiles);
                } else {
                    adapter.setViewMode(2);

                    setMode(MODE_DOWNLOAD);
                }

                return true;
            }

            case 406323211: {
                ArrayList<FileNode> selectedList = adapter.getSelectedList();

                // Delete follows the same rule as download: it acts on a non-empty selection, or
                // enters delete mode when nothing is selected.
                if (selectedList.size() > 0) {
                    new DeleteFileTask(getActivity(),
                            selectedList, manager,
                            createTaskCallback(MODE_DELETE), -1).start();

                } else {
                    adapter.setViewMode(2);

                    setMode(MODE_DELETE);
                }

                return true;
            }

            case 406323212: {

                ArrayList<FileNode> selectedList = adapter
                        .getSelectedList();

                // Share follows the same rule, entering share mode only when nothing is selected.
                if (selectedList.size() > 0) {
                    new ShareFilesFragment(getActivity(), selectedList,
                            manager, createTaskCallback(MODE_SHARE)).start();
                } else {
                    adapter.setViewMode(2);
                    setMode(MODE_SHARE);
                }

                return true;
            }

            case 406323215:
                setMode(MODE_NORMAL);
                return true;

            case 406323216: {
                // The select-all toggle clears the selection when everything is selected and calls
                // refreshSelection otherwise, then reads the new count from the adapter.
                boolean isSelectedAll = adapter.isAllSelected();

                if (isSelectedAll) {
                    adapter.clearSelection();
                } else {
                    adapter.refreshSelection();
                }

                int count = adapter.getSelectedItems().size();
                // The opposite of the old all-selected flag goes in as the new one: false after
                // clearing, true after selecting.
                updateTopMenu(count, !isSelectedAll, MODE_FILE);
                updateBottomButton(count, mode);
                return true;
            }
        }
        return ResultCodes.NOT_HANDLED;
    }

    public Object handleViewEvents(int what, Object... args) {
        switch (what) {
            // Runs the favorite image load again with the same callback as onResume.
            case 65798146:
                registerListener();
                return true;

            case 65929217:
                // When already in normal mode the event is not consumed and NOT_HANDLED is
                // returned.
                if (exitSelectMode()) {
                    return true;
                }
                break;
            case 65929221: {
                // The first argument is the selected count and the second the all-selected flag; a
                // count of 0 leaves MODE_FILE, but in the action modes it only updates the menus
                // and disables the button.
                int count = (Integer) args[0];

                if (count == 0 && mode == MODE_FILE) {
                    setMode(MODE_NORMAL);
                } else {
                    updateTopMenu(count, (Boolean) args[1], mode);
                    updateBottomButton(count, mode);
                }
                return true;
            }
            case 65994753:
                // The list refresh is posted, and the event is still reported as NOT_HANDLED.
                refreshList();
                break;
        }
        return ResultCodes.NOT_HANDLED;
    }
}
