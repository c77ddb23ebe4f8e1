/*
 * Shows the photos of one cloud album folder in a three-column pull-to-refresh grid, loading the
 * folder's children by the node id and name passed in the launching intent. The activity registers
 * itself with the album, upload, backup, download and network managers. Their numeric action codes
 * arrive in actionPerformed, which routes each code by its upper 16 bits to a per-group handler.
 * Selection modes swap the top and bottom bars of a MultiMenu, and picked photos go to the share,
 * download or delete tasks. A result bar at the top reports upload, download or pause outcomes,
 * and tapping it opens the recent-operations screen or a result dialog, depending on a tag stored
 * on the bar.
 */
package com.qihoo.yunpan.phone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.NodeEvent;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.MoreFragment;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.AlbumBottomMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册子目录
 */
public class CloudAlbumNodeActivity extends ActivityBase implements View.OnClickListener, ActionListener,
        NetworkChangeListener {

    /**
     * currentMode holds one of these values. MODE_NONE means no selection menu is shown, and
     * switchMode acts only when the value actually changes.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DOWNLOAD = 1;
    public static final int MODE_SEND = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_SELECT = 4;		//仅选择

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 3;

    public static final int VIEW_GRID = 1;
    public static final int VIEW_LIST = 2;

    public static final int SORT_NAME = 1;
    public static final int SORT_DATE = 2;
    public static final int SORT_SIZE = 3;

    public static final String TAG = "CloudAlbumNodeActivity";

    /**
     * These are static, so every instance shares them. A launch without extras keeps the id and
     * name left by an earlier launch, and onResume reloads with whatever is stored here.
     */
    static String nodeId;

    static String nodeName;

    /**
     * The handler is created with this activity, and initViews sends it message 1 as its last
     * step.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CloudAlbumNodeHandler(this);

    FrameLayout resultFrame;

    /**
     * This is built in initViews from the download manager's task list and the current account, so
     * manager must already be set.
     */
    DownloadStatusHolder albumLoader;

    static final Object LOCK = new Object();

    int currentMode = MODE_NONE;

    /**
     * Download events fill this list (131072003 appends and 131072008 clears), and loadPreview
     * shows only its first entry.
     */
    ArrayList<DownloadInfo> photoList = new ArrayList<DownloadInfo>();

    ArrayList<FileNode> fileList = new ArrayList<FileNode>();

    CloudAlbumAdapter photoAdapter;

    PullToRefreshGridView refreshGrid;

    private GridView grid;

    CoreManager manager;

    private FrameLayout rootContainer;

    MultiMenu multiMenu;

    private AlbumBottomMenu albumBottomMenu;

    private View progressView;

    private View bottomPopView;

    LinearLayout networkLayout;

    TextView summaryText;

    int pendingState;

    /**
     * This is set in onCreate and is used for the toasts in showNotImplemented and onError.
     */
    Context activityContext;

    /**
     * These listener fields are built with this during field initialisation, before onCreate runs,
     * so they must not touch views in their constructors.
     */
    AdapterView.OnItemClickListener itemClickListener = new CloudAlbumItemClickListener(
            this);

    AdapterView.OnItemLongClickListener itemLongClickListener = new CloudAlbumItemLongClickListener(this);

    private View.OnClickListener bottomMenuClickListener = new CloudAlbumButtonClickListener(this);

    /**
     * Returns the power-of-two divisor for the decoder from the bounds a bounds-only decode wrote
     * into options. Example: a 3000x4000 image with a 200x200 target gives half sizes 1500 and
     * 2000. The loop doubles while both halves divided by the divisor exceed the target: 1 to 2,
     * then 4, then 8, and it stops at 8 because 250 and 187 are not both above 200. The decode
     * then yields about 375x500. Bounds of 0 or -1 from a failed decode fail the first test and
     * return 1.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
// 原始图片的高宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If the image already fits the target in both dimensions, the divisor stays 1 and no
        // downsampling happens.
        if (height > reqHeight || width > reqWidth) {

// 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
// 不断翻倍inSampleSize，保证最终图片的宽和高

// 一定都会大于等于目标的宽和高
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                // Stopping one step before either half drops to the target keeps the full size
                // divided by the divisor above the target on both axes.
                inSampleSize *= 2;

            }


        }
        return inSampleSize;

    }

    /**
     * This is a two-pass decode. The first pass, with inJustDecodeBounds set, allocates no pixels
     * and only fills outWidth and outHeight for calculateInSampleSize. The second pass decodes at
     * the reduced size. decodeFile returns null when the file cannot be decoded, so callers may
     * receive null.
     */
    public static Bitmap decodeSampledBitmap(String path,int Width,int Height){

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

// 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, Width, Height);

// 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    ArrayList<FileNode> filterFiles(ArrayList<FileNode> files) {
        ArrayList<FileNode> allowFiles = new ArrayList<FileNode>();

        for (FileNode file : files) {
            // Keeps only the pictures (fileCategory 1) and preserves their order. An empty list gives an
            // empty list, and the argument must not be null.
            if (file.fileCategory == 1) {
                allowFiles.add(file);
            }
        }
        return allowFiles;
    }

    /**
     * Does nothing until createBottomPopView has inflated bottomPopView. The button is disabled at
     * zero photos, and its label carries the count, so 3 photos in delete mode reads 删除照片 (3).
     */
    private void updateBottomButton(int photoCount, int mode) {
        if (bottomPopView != null) {

            Button actionButton = (Button) bottomPopView.findViewById(R.id.btn_album_bottom);
            if (photoCount == 0) {
                actionButton.setEnabled(false);
            } else {
                actionButton.setEnabled(true);
            }
            // MODE_SELECT, MODE_NONE and -1 match no case, so the button text stays as it was and
            // only the enabled state changes.
            switch (mode) {
                case MODE_DOWNLOAD:
                    actionButton.setText(photoCount == 0 ? "存到手机相册" : "存到手机相册 (" + photoCount + ")");
                    break;
                case MODE_SEND:
                    actionButton.setText(photoCount == 0 ? "发送给好友" : "发送给好友 (" + photoCount + ")");
                    break;
                case MODE_DELETE:
                    actionButton.setText(photoCount == 0 ? "删除照片" : "删除照片 (" + photoCount + ")");
                    break;
            }
        }
    }

    /**
     * Acts only when the MultiMenu's top bar is a MultiTopMenu. A mode that matches no case, such
     * as the -1 passed after the select-all toggle, leaves the count text unchanged and updates
     * only the select-all button.
     */
    private void updateTopMenu(int photoCount, boolean isAll, int mode) {
        View topMenu = multiMenu.getTopBar();
        if (topMenu instanceof MultiTopMenu) {
            MultiTopMenu thisMenu = (MultiTopMenu) topMenu;

            switch (mode) {
                case MODE_DOWNLOAD:
                    thisMenu.setCountText(photoCount == 0 ? "请选择要下载的照片"
                            : "已选择 " + photoCount + " 项");
                    break;
                case MODE_SEND:
                    thisMenu.setCountText(photoCount == 0 ? "请选择要发送的照片"
                            : "已选择 " + photoCount + " 项");
                    break;
                case MODE_DELETE:
                    thisMenu.setCountText(photoCount == 0 ? "请选择要删除的照片"
                            : "已选择 " + photoCount + " 项");
                    break;
                case MODE_SELECT:
                    thisMenu.setCountText(photoCount == 0 ? "请选择照片"
                            : "已选择 " + photoCount + " 项");
                    break;
            }

            // isAll picks the label: when everything is selected, the button offers deselect-all,
            // and otherwise it offers select-all.
            thisMenu.setButtonText(isAll ? R.string.all_no_select
                    : R.string.all_select);
        }
    }

    /**
     * 根据父目录进入相片二级目录
     */

    public static void start2(Context activity, String nid, String name) {

        // The extras are keyed nid and name, and onCreate reads them back under the same keys into
        // the static fields.
        Intent intent = new Intent(activity, CloudAlbumNodeActivity.class);

        Bundle bundle = new Bundle();

        bundle.putString("nid", nid);

        bundle.putString("name", name);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }


    /**
     * 显示任务完成的对话框
     *
     */
    private void showDownloadResultDialog(View resultFrame, final View holderView) {

        // The frame is the result bar whose tags were set by showDownloadResultBar. onClick passes
        // it in as v, and resultFrame is passed as holderView.
        Integer errNum = (Integer) resultFrame
                .getTag(R.id.download_res_err);

        // A fresh dialog is inflated on each tap, and each branch hands the dialog and holder view
        // to its own listeners, which take care of closing.
        final Dialog dlg = new Dialog(this, R.style.dialog);

        LayoutInflater inflater = LayoutInflater
                .from(this);
        View rootView = inflater.inflate(
                R.layout.dlg_download_finished, null);

        final View successView = rootView
                .findViewById(R.id.download_res_suc);
        final View failureView = rootView
                .findViewById(R.id.download_res_err);
        TextView posBtn = (TextView) rootView
                .findViewById(R.id.btn_top);
        TextView negBtn = (TextView) rootView
                .findViewById(R.id.btn_bottom);
        // errNum comes from the tag that showDownloadResultBar sets, and it must be present or
        // unboxing fails. The success branch also needs the DownloadInfo stored as the plain
        // tag, which is set only when errNum is 0.
        if (errNum == 0) {
            // stats.version fills the success summary string. The preview image comes from
            // photoList, not from this DownloadInfo.
            DownloadInfo stats = (DownloadInfo) resultFrame.getTag();
            // 显示文本
            CommonUtils.setVisibilityIfChanged(
                    successView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(
                    failureView, View.GONE);

            ImageView preview = (ImageView) rootView.findViewById(R.id.preview);
            TextView summary = (TextView) rootView.findViewById(R.id.summary);
            summary.setText(getString(
                    R.string.dlg_download_res,
                    stats.version));
            // 载入图片
            loadPreview(preview, photoList);
            posBtn.setOnClickListener(new ConfirmDialogClickListener(this, holderView, dlg));
            negBtn.setOnClickListener(new DismissDialogClickListener(this, holderView, dlg));
            dlg.setOnCancelListener(new CloudAlbumCancelListener(this, holderView));
        } else {
            CommonUtils.setVisibilityIfChanged(
                    failureView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(
                    successView, View.GONE);
            TextView errSummary = (TextView) rootView
                    .findViewById(R.id.err_summary);
            // 显示文本
            errSummary.setText(getString(
                    R.string.dlg_download_res_err,
                    errNum));
            // The failure branch relabels the two buttons as re-download and ignore, reusing the
            // same views as the success branch.
            posBtn.setText(R.string.re_download);
            negBtn.setText(R.string.ignore_err);
            posBtn.setOnClickListener(new CloudAlbumClearListener(this, holderView, dlg));
            negBtn.setOnClickListener(new DialogCancelListener(this, holderView, dlg));
        }

        // The content is set after the branch work, and the dialog can be closed by the back key
        // or by a touch outside it.
        dlg.setContentView(rootView);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.show();

    }

    /**
     * 显示暂停状态栏.
     *
     * @param resultFrame       状态栏
     * @param bar               暂停的文本
     * @param activeTaskCount   激活的数量
     */
    void showPausedBar(FrameLayout resultFrame,
                               TextView bar, int activeTaskCount) {
        // Marks the bar with the download_paused_res string id under the download_result_frame
        // tag. onNetworkChanged looks for that mark to hide the bar when wifi returns.
        Resources res = getResources();
        Drawable icon = res.getDrawable(R.drawable.ic_notice);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first, or the icon would not show.
        icon.setBounds(0, 0, icon.getMinimumWidth(),
                icon.getMinimumHeight());
        resultFrame.setVisibility(View.VISIBLE);
        // The click listener is cleared, so tapping a pause bar does nothing, and only the close
        // icon's listener reacts.
        resultFrame.setOnClickListener(null);
        resultFrame.setBackgroundResource(R.drawable.ca_res_err_bar_bg);

        resultFrame.setTag(R.id.download_result_frame, Integer.valueOf(R.string.download_paused_res));

        bar.setText(getString(R.string.download_paused_res,
                activeTaskCount));
        bar.setCompoundDrawables(icon, null, null, null);
        ImageView closeBtn = (ImageView) resultFrame.findViewById(R.id.close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new HideOverlayClickListener(this, resultFrame, closeBtn));
    }

    /**
     * 显示下载的结果消息
     *
     * @param frame
     * @param textView
     *            文本框
     * @param errNum  失败数量
     * @param statistics              传输统计
     */
    private void showDownloadResultBar(FrameLayout frame, TextView textView,
                                       int errNum, DownloadInfo statistics) {
        // The Integer errNum stored here is what showDownloadResultDialog unboxes. The bar must
        // pass through this method before its dialog can open.
        frame.setTag(R.id.download_res_err, Integer.valueOf(errNum));
        frame.setVisibility(View.VISIBLE);
        // 成功上传下载 都显示
        if (errNum == 0) {
            Drawable icon = getResources().getDrawable(R.drawable.ic_ok);
            icon.setBounds(0, 0, icon.getMinimumWidth(),
                    icon.getMinimumHeight());
            frame.setBackgroundResource(R.drawable.upload_res_bar_bg);
            // A tap reaches onClick with the id download_result_frame. Because this tag is not
            // album_upload_res, the tap opens the result dialog.
            frame.setOnClickListener(this);
            // The plain tag is set only on success. On failure any older DownloadInfo stays, but
            // the dialog reads it only when errNum is 0.
            frame.setTag(statistics);

            frame.setTag(R.id.download_result_frame, Integer.valueOf(R.string.album_download_res));

            textView.setText(getString(
                    R.string.album_download_res, statistics.version));
            textView.setCompoundDrawables(icon, null, null, null);
        } else {
            // 下载失败显示 图标不同
            Drawable img = getResources().getDrawable(R.drawable.ic_notice);
            img.setBounds(0, 0, img.getMinimumWidth(),
                    img.getMinimumHeight());
            frame.setBackgroundResource(R.drawable.ca_res_err_bar_bg);
            frame.setOnClickListener(this);
            frame.setTag(R.id.download_result_frame, Integer.valueOf(R.string.album_download_res_err));
            textView.setText(getString(
                    R.string.album_download_res_err, errNum));
            textView.setCompoundDrawables(img, null, null, null);

        }
    }

    /**
     * 加载预览图
     *
     * @param preview
     *            预览图
     */
    private void loadPreview(ImageView preview, ArrayList<DownloadInfo> photoList) {

        // A null or empty list shows the launcher icon. A first entry with an empty localPath
        // leaves the ImageView unchanged.
        if (photoList != null && photoList.size() > 0) {
            String url = photoList.get(0).localPath;
            if (!TextUtils.isEmpty(url)) {
                // Videos are recognised only by the .mp4 or .3gpp suffix and get a fixed thumbnail
                // instead of a decoded frame.
                if (url.endsWith(".mp4") || url.endsWith(".3gpp")) {
                    preview.setImageResource(R.drawable.thumb_video);
                } else {
                    // The bitmap is decoded into a square of photo_preview_size pixels.
                    // decodeSampledBitmap can return null, and that null is passed straight to
                    // setImageBitmap.
                    int imgSize = getResources().getDimensionPixelSize(
                            R.dimen.photo_preview_size);
                    preview.setImageBitmap(decodeSampledBitmap(photoList.get(0).localPath, imgSize, imgSize));
                }
            }
        }
        else{
            preview.setImageResource(R.drawable.ic_launcher);
        }
    }

    /**
     * 加载相册列表数据
     */
    void loadAlbum(String nid, String name) {
        FileNode item = new FileNode();
        // The node id is the parent key; the name, the album's path, names the children's paths.
        item.nid = nid;
        item.remark = name;
        // The result arrives in CloudAlbumNodeLoadCallback. Since onCreate and onResume both call
        // this method, a first launch issues two loads.
        manager.getNodeManager().loadChildren(
                new CloudAlbumNodeLoadCallback(this), item,
                false, false);
    }

    /**
     * The album_upload_res tag makes onClick open the recent-operations screen and hide the bar.
     * handleUploadEvent calls this only when changedCount is positive.
     */
    private void showUploadResultBar(FrameLayout frame, TextView textView,
                                     int upCount) {
        Drawable img = getResources().getDrawable(R.drawable.ic_ok);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        frame.setVisibility(View.VISIBLE);
        frame.setOnClickListener(this);
        // 成功上传下载 都显示
        frame.setBackgroundResource(R.drawable.upload_res_bar_bg);
        frame.setTag(R.id.download_result_frame, Integer.valueOf(R.string.album_upload_res));
        textView.setText(getString(R.string.album_upload_res, upCount));
        textView.setCompoundDrawables(img, null, null, null);

    }

    /**
     * A new top bar with this activity as listener is built on every mode entry, so no count
     * carries over. It starts at zero selected and not all selected.
     */
    private void showTopMenu(int mode) {
        MultiTopMenu topMenu = new MultiTopMenu(
                this, this);
        multiMenu.setTopBar(topMenu);
        updateTopMenu(0, false, mode);
    }

    void switchMode(int newMode) {
        if (currentMode != newMode) {
            // The assignment inside the switch stores the new mode before the branch runs. The
            // outer check makes repeated calls with the same mode do nothing.
            switch (currentMode = newMode) {
                case MODE_NONE:
                    // 退出选择模式
                    photoAdapter.clearSelection();
                    if (photoAdapter != null) {
                        photoAdapter.clearSelection();
                    }
                    // Leaving selection clears the adapter's picks and hides both bars, with
                    // CloudAlbumAnimListener receiving the hide animation events.
                    multiMenu.hide(createModeCallback());
                    break;
                case MODE_DOWNLOAD:
                case MODE_SEND:
                case MODE_DELETE:
                    showTopMenu(newMode);
                    multiMenu.setBottomBar(
                            createBottomPopView(newMode));
                    multiMenu.show((Animation.AnimationListener) null);
                    // Adapter mode 1 is set here for the action modes. For MODE_SELECT it is set
                    // earlier by toggleItem, before the action that leads here.
                    photoAdapter.setMode(1);
                    break;
                case MODE_SELECT:
                    showTopMenu(newMode);
                    multiMenu.setBottomBar(createSelectModeMenu());
                    multiMenu.show((Animation.AnimationListener) null);
                    break;
            }
        }
    }

    /**
     * Replaces bottomPopView on every call, so updateBottomButton always targets the most recently
     * shown bar, starting at zero and disabled.
     */
    private View createBottomPopView(int mode) {
        bottomPopView = View.inflate(this, R.layout.album_bottom_pop, null);
        updateBottomButton(0, mode);
        TextView selectBarText = (TextView) bottomPopView.findViewById(R.id.select_to);
        selectBarText.setText(getBottomLabelRes(mode));
        View btn = bottomPopView.findViewById(R.id.btn_album_bottom);
        btn.setOnClickListener(createBottomListener(mode));
        // The mode reaches the click handler only through this tag, because createBottomListener
        // does not pass it on.
        btn.setTag(Integer.valueOf(mode));
        return bottomPopView;
    }

    /**
     * The mode argument is not used, and every mode gets an identical listener built on this
     * activity.
     */
    private View.OnClickListener createBottomListener(int mode) {

        View.OnClickListener clickListener = new CloudAlbumActionClickListener(this);
        return clickListener;

    }

    /**
     * This relies on onCreate having set nodeName for the title and manager for albumLoader before
     * it runs. The adapter is created only once and kept if it already exists.
     */
    @SuppressLint("CutPasteId")
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(nodeName);
        findViewById(R.id.left_zone).setOnClickListener(this);
        rootContainer = (FrameLayout) findViewById(R.id.root_container);
        networkLayout = (LinearLayout) findViewById(R.id.netLayout);
        resultFrame = (FrameLayout) findViewById(R.id.download_result_frame);

        View refreshBtn = findViewById(R.id.btnRetry);
        refreshBtn
                .setOnClickListener(new CloudAlbumRetryClickListener(this));

        refreshGrid = (PullToRefreshGridView) findViewById(R.id.ca_grid);
        refreshGrid.setOnRefreshListener(new CloudAlbumRefreshListener(this));
        grid = refreshGrid.getRefreshableView();
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        if (photoAdapter == null) {
            photoAdapter = new CloudAlbumAdapter(this, this, grid);
            photoAdapter.setActionListener(this);
        }
        grid.setAdapter(photoAdapter);
        grid.setNumColumns(3);

        albumLoader = new DownloadStatusHolder(
                manager.getDownloadManager().downloadTasks,
                manager.getAccount());

        albumBottomMenu = (AlbumBottomMenu) findViewById(R.id.album_bottom_menu);
        albumBottomMenu.setActionListener(this);
        multiMenu = new MultiMenu(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.root_container);
        // The MultiMenu is added last to the root container, so it draws above the grid and the
        // result bar.
        container.addView(multiMenu);
        // The progress view is only inflated here, not attached. showProgress adds it to
        // rootContainer and hideProgress removes it.
        progressView = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
        CommonUtils.setVisibilityForAll(View.VISIBLE, new View[]{progressView});
        handler.sendEmptyMessage(1);
    }

    /**
     * Any mode other than delete or send falls through to the download label.
     */
    private int getBottomLabelRes(int mode) {
        return mode == MODE_DELETE ? R.string.select_del_photo :
                mode == MODE_SEND ? R.string.select_send_photo :
                        R.string.select_download_photo;
    }

    void showProgress() {
        // Removing any attached copy first keeps addView from getting a view that already has a
        // parent, which Android rejects with an exception.
        hideProgress();
        if (progressView != null) {
            Logger.debug("CloudAlbumNodeActivity", "addProgressView");
            View loadingView = progressView.findViewById(R.id.progressBarLoading);
            // The background of progressBarLoading must be an AnimationDrawable, or this cast
            // throws.
            AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
            anim.start();
            rootContainer.addView(progressView);
        }
        if (refreshGrid != null) {
            CommonUtils.setVisibilityForAll(View.GONE, new View[]{refreshGrid});
        }
    }

    /**
     * The mode travels with the callback, so CloudAlbumRefreshCallback knows which operation
     * finished.
     */
    private OperationListener<List<FileNode>> createLoadCallback(
            int mode) {
        return new CloudAlbumRefreshCallback(this, mode);
    }

    void hideProgress() {
        // getParent tells whether showProgress attached the view. Removing is skipped otherwise,
        // and the grid is shown in either case.
        if (progressView != null && progressView.getParent() != null) {
            Logger.debug("CloudAlbumNodeActivity", "removeProgressView");
            rootContainer.removeView(progressView);
        }
        if (refreshGrid != null) {
            CommonUtils.setVisibilityForAll(View.VISIBLE, new View[]{refreshGrid});
        }
    }

    /**
     * Posting through the grid runs CloudAlbumNodeRefreshTask on the UI thread after 500 ms.
     * initViews must have set refreshGrid first.
     */
    final void scheduleRefresh() {

        refreshGrid.postDelayed(new CloudAlbumNodeRefreshTask(this),
                500);
    }

    private void showNotImplemented() {
        CommonUtils.showToast(activityContext,
                "此功能暂未完成，你可以在网盘页面上传照片到相册");
    }

    /**
     * A fresh menu is inflated on each entry into MODE_SELECT, and its three buttons share one
     * listener.
     */
    private View createSelectModeMenu() {
        View menu = LayoutInflater.from(this).inflate(R.layout.album_selectmode_bottom_menu, null);
        menu.findViewById(R.id.btnDownload).setOnClickListener(bottomMenuClickListener);
        menu.findViewById(R.id.btnShare).setOnClickListener(bottomMenuClickListener);
        menu.findViewById(R.id.btnDelete).setOnClickListener(bottomMenuClickListener);
        return menu;
    }

    private Animation.AnimationListener createModeCallback() {
        return new CloudAlbumAnimListener(this);
    }

    /**
     * The share task takes the adapter's current picks and reports back through a MODE_SEND
     * callback.
     */
    final void sendSelected() {
        ArrayList<FileNode> selectedPhotos = photoAdapter.getSelectedItems();
        ShareFilesFragment sendTask = new ShareFilesFragment(this,
                selectedPhotos, manager, createLoadCallback(
                MODE_SEND));
        sendTask.start();
    }

    /** Saves the picked photos to the phone. */
    final void downloadSelected() {
        // The picks are read at the moment of the call, and completion is reported through a
        // MODE_DOWNLOAD callback.
        new GroupDownloadDialog(this, photoAdapter.getSelectedItems(), manager, createLoadCallback(MODE_DOWNLOAD), 1).start();
    }

    final void deleteSelected() {

        // Completion of the delete task is reported through a MODE_DELETE callback.
        ArrayList<FileNode> selectedPhotos = photoAdapter.getSelectedItems();
        DeleteFileTask deleteTask = new DeleteFileTask(this,
                selectedPhotos, manager, createLoadCallback(

                MODE_DELETE)
                , 1);

        deleteTask.start();
    }

    /**
     * Returns null for every action, so actionPerformed gives null, not ResultCodes.UNHANDLED, for
     * the whole 163840000 group.
     */
    Object onAlbumAction(int actionId, Object... params) {
        return null;
    }

    /**
     * The item is added to the selection under its nid. Action 183500802 masks to 183500800 and
     * goes to handleSelectEvent, which switches to MODE_SELECT before the grid is told about the
     * new selection.
     */
    public void toggleItem(int position) {
        FileNode item = (FileNode) photoAdapter.getItem(position);
        photoAdapter.addSelection(item.nid, item);
        photoAdapter.setMode(1);
        actionPerformed(183500802);
        photoAdapter.notifySelectionChanged();
    }

    @Override
    public void onNetworkChanged(Context context, String netState,
                                 TransferTask task) {
        // On 2g, 3g or no connection, CloudAlbumNodeCountUpdater runs 500 ms later on a handler of
        // the current thread.
        if ("2g".equals(netState) || "3g".equals(netState) || "not-connected".equals(netState)) {
            new Handler().postDelayed(new CloudAlbumNodeCountUpdater(this), 500);
            return;
        } else if ("wifi".equals(netState)) {
            // The pause bar is recognised by the string id that showPausedBar stores under this
            // tag key. A tag that no bar method has set yet counts as not paused.
            boolean err = Integer.valueOf(R.string.download_paused_res).equals(resultFrame.getTag(R.id.download_result_frame));
            if (err && resultFrame.getVisibility() != View.GONE) {
                // 处于暂停状态 则隐藏暂停消息
                resultFrame.setVisibility(View.GONE);
            }
            return;
        }
    }

    void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
            CommonUtils.showToastResId(activityContext, R.string.network_disabled);
            refreshGrid.onRefreshComplete();
        }
    }

    public boolean exitSelectMode() {
        if (currentMode != MODE_NONE) {
            switchMode(MODE_NONE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // 高16位为动作所属模块
        switch (~0xffff & action) {
            case 65732608:
                return handleDefaultEvent(action, params);
            case 131072000:
                return handleMediaEvent(action, params);
            case 137625600:
                return handleUploadEvent(action, params);
            case 163840000:
                return onAlbumAction(action, params);
            case 183500800:
                return handleSelectEvent(action, params);
            case 190054400:
                return handleMenuEvent(action, params);
            default:
                return handleTaskEvent(action, params);
        }
    }

    public Object handleMediaEvent(int action, Object... params) {
        // The five codes here are exactly those the download listener is registered for in
        // onCreate.
        boolean result = true;
        switch (action) {
            case 131072001:
                photoAdapter.notifyDataSetChanged();
                break;
            case 131072003:
                // A non-DownloadInfo or missing argument is ignored, so only real download records
                // enter photoList.
                if (params != null && params.length > 0 && params[0] instanceof DownloadInfo) {
                    DownloadInfo photoItem = (DownloadInfo) params[0];
                    photoList.add(photoItem);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 131072008:
                photoList.clear();
                photoAdapter.notifyDataSetChanged();
                break;
            case 131072009:
                // A null statistics argument shows the unknown-error toast instead of refreshing
                // the grid.
                DownloadInfo statistics = (DownloadInfo) params[0];
                if (statistics != null) {
                    photoAdapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToastResId(this, R.string.unknown_err);
                }
                break;
            case 131072012:
                // Missing parameters count as not playing. Unlike the other cases, this one
                // returns true directly.
                Boolean isPlaying = params != null && params.length > 0 ? (Boolean) params[0] : false;
                if (isPlaying) {
                    CommonUtils.showToastResId(this, R.string.all_job_downloaded);

                }
                return true;
            default:
                return ResultCodes.UNHANDLED;
        }

        return result;
    }


    public Object handleSelectEvent(int action, Object... params) {
        switch (action) {
            case 183500802:
                switchMode(MODE_SELECT);
                break;
            default:
                break;
        }
        // Even after switching to MODE_SELECT, this returns UNHANDLED, so the sender sees the
        // action as unhandled.
        return ResultCodes.UNHANDLED;
    }

    public Object handleTaskEvent(int action, Object... params) {
        boolean result = true;
        switch (action) {
            // The back action is consumed only when a selection mode was active and has been left.
            case 65929217:
                if (exitSelectMode()) {
                    return result;
                }
                return ResultCodes.UNHANDLED;

            case 65929221:
                // params[0] is the selected count and params[1] the all-selected Boolean. A zero
                // count ends MODE_SELECT, while in the action modes zero keeps the bars and
                // disables the button.
                int selected = (Integer) params[0];
                if (selected == 0) {
                    if (currentMode == MODE_SELECT) {
                        switchMode(MODE_NONE);
                        return result;
                    }
                }
                updateTopMenu(selected, (Boolean) params[1], currentMode);
                updateBottomButton(selected, currentMode);
                break;
            case 65994753:
                onError((Throwable) params[0]);
                break;

            case 406323215:
                switchMode(MODE_NONE);
                break;

            case 406323216:
                // This toggles select-all. The new state is the opposite of allSelected, and the
                // count is read back from the adapter's map after the change.
                boolean allSelected = photoAdapter.isAllSelected();
                if (allSelected) {
                    photoAdapter.clearSelection();
                } else {
                    photoAdapter.selectAll();
                }
                int photoCount = photoAdapter.getSelectedMap().size();
                updateTopMenu(photoCount, !allSelected, -1);
                updateBottomButton(photoCount, currentMode);
                break;
            default:
                return ResultCodes.UNHANDLED;
        }
        return result;
    }

    public Object handleDefaultEvent(int action, Object... params) {
        return ResultCodes.UNHANDLED;
    }

    public Object handleUploadEvent(int action, Object... params) {
        boolean result = true;
        switch (action) {
            case 137625618:
                NodeEvent usage = (NodeEvent) params[0];
                // The result bar appears only when the upload stats report a positive
                // changedCount. Zero leaves the current bar as it is.
                if (usage.stats.changedCount > 0) {
                    showUploadResultBar(resultFrame, (TextView) resultFrame.findViewById(R.id.download_result), usage.stats.changedCount);
                }
                break;
            default:
                return ResultCodes.UNHANDLED;
        }

        return result;
    }

    public Object handleMenuEvent(int action, Object... params) {
        boolean result = true;
        switch (action) {
            case 190054401:
                showNotImplemented();
                break;
            case 190054402:
                // Download always enters its selection mode. Send and delete below act at once if
                // photos are already picked, and enter their mode otherwise.
                switchMode(MODE_DOWNLOAD);
                break;
            case 190054403:
                ArrayList<FileNode> items = photoAdapter.getSelectedItems();
                if (items.size() > 0) {
                    ShareFilesFragment task = new ShareFilesFragment(this, items, manager, createLoadCallback(
                            MODE_SEND));
                    task.start();
                } else {
                    switchMode(MODE_SEND);
                }
                break;
            case 190054404:
                ArrayList<FileNode> photos = photoAdapter.getSelectedItems();
                if (photos.size() > 0) {
                    OperationListener<List<FileNode>> cb = createLoadCallback(
                            MODE_DELETE);
                    DeleteFileTask task = new DeleteFileTask(this, photos, manager,
                            cb, 1);
                    task.start();
                } else {
                    switchMode(MODE_DELETE);
                }
                break;
            default:
                return ResultCodes.UNHANDLED;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;
            case R.id.auto_backup_open:
                // This entry turns auto-backup on in the account cache before opening the
                // settings. The next case opens them without changing the flag.
                manager.getAccount().dataCache.setAutoBackup(true);
                startActivity(new Intent(this, AutoBackUpSettings.class));
                break;
            case R.id.txv_open_autobackup:
                startActivity(new Intent(this, AutoBackUpSettings.class));
                // MoreFragment.statusView is a static view that may be absent, so it is updated
                // only when non-null.
                if(MoreFragment.statusView!=null){
                    MoreFragment.statusView.setText(R.string.set_password_is);
                    MoreFragment.statusView.setTextColor(getResources().getColor(R.color.have_turned));
                }
                break;
            case R.id.choose_album:
                startActivity(new Intent(this, AutoBackupAlbumSelectActivity.class));
                break;
            case R.id.download_result_frame:
                // The tag must have been set by one of the bar methods, or unboxing fails. Upload
                // bars open recent operations and hide themselves, and all other bars open the
                // dialog.
                int state = (Integer) v.getTag(R.id.download_result_frame);
                if (state == R.string.album_upload_res) {
                    RecentlyOperationActivity.start(this);
                    CommonUtils.setVisibilityIfChanged(v, View.GONE);
                } else {
                    showDownloadResultDialog(v, resultFrame);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_album_main_view);
        // The extras are read before initViews because the title uses nodeName. manager is set
        // before initViews because albumLoader needs it.
        activityContext = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            nodeId = bundle.getString("nid");
            nodeName = bundle.getString("name");
        }

        manager = CoreManager.getInstance();
        manager.getAlbumManager().addListener(this);
        manager.getUploadManager().addListener(this);
        manager.getBackupManager().addListener(this);
        // The download manager delivers only these five codes, which are the ones handleMediaEvent
        // handles.
        manager.getDownloadManager().addListener(this, new int[]{131072003, 131072008, 131072009, 131072012, 131072001});

        manager.getNetworkMonitor().addListener(this);

        initViews();
        // The progress view hides the grid until the load callback ends it.
        showProgress();
        loadAlbum(nodeId, nodeName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("frag", "onDestroy");
        // Listeners are removed only when both manager and its account are non-null. Otherwise the
        // registrations from onCreate stay in place.
        if (manager != null && manager.getAccount()
                != null) {
            manager.getUploadManager().removeListener(this);
            manager.getAlbumManager().removeListener(this);
            manager.getDownloadManager().removeListener(this);
            manager.getBackupManager().removeListener(this);
            manager.getNetworkMonitor().removeListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key counts. Back leaves a selection mode if one is
        // active and finishes the activity otherwise, and the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (currentMode != MODE_NONE) {
                switchMode(MODE_NONE);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // The album reloads on every return to the foreground, using the static id and name,
        // before the superclass's onResume runs.
        loadAlbum(nodeId, nodeName);
        super.onResume();
    }
}
