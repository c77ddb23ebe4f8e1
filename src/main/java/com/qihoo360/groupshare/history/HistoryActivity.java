/*
 * Hosts the transfer history screen: a ViewPager of history fragments under a tab indicator, a
 * title bar with back and clean buttons, and a bottom toolbar that deletes the checked records. It
 * owns the thumbnail loader that the fragments fetch in their onCreate, and pauses, flushes and
 * closes it with its own lifecycle. Each resume starts a RecordLoadTask; a MSG_SIZE_LOADED message
 * carrying a Long updates totalSize and is passed to the current fragment, and a what-1 message
 * ends a delete, leaves edit mode and loads again. filterRecords serves each fragment the records
 * of its type, and static helpers open or install apk files.
 */
package com.qihoo360.groupshare.history;

import com.qihoo.yunpan.R;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.groupshare.app.BaseFragmentActivity;
import com.qihoo360.groupshare.pagerindicator.TabPageIndicator;

import java.io.File;
import java.util.List;
import java.util.Vector;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.utils.ThumbnailManager;
import com.qihoo360.groupshare.utils.ThumbnailRequest;
import com.qihoo360.groupshare.history.RecordLoadTask;
import com.qihoo360.groupshare.history.DeleteConfirmListener;
import com.qihoo360.groupshare.history.TabPageChangeListener;
import com.qihoo360.groupshare.history.HistoryPagerAdapter;
import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.HistoryRecord;
import com.qihoo360.groupshare.utils.ToastUtils;
import com.qihoo360.groupshare.history.DialogBuilder;

public class HistoryActivity extends BaseFragmentActivity implements View.OnClickListener,
        ConnectCallback {

    /**
     * Read in initViews, defaulting to 0; the value picks the title text and is passed to the
     * pager adapter.
     */
    public static final String EXTRA_INIT_INDEX = "history_init_index";

    public static final int INITIAL_TAB_INDEX = 1;

    private static final String THUMBS_CACHE_NAME = "history_thumbs";

    /**
     * When this arrives, sizeLoading is cleared so the next loadSize can start a task.
     */
    private static final int MSG_SIZE_LOADED = 17;

    /** 接收 */
    public static final int TAB_RECEIVE = 0;

    /** 发送 */
    public static final int TAB_SEND = 1;

    /** tab分页指示 */
    private TabPageIndicator tabIndicator;

    /** view pager */
    private ViewPager viewPager;

    /** 存放所有历史记录 */
    private final Vector<HistoryRecord> allRecords = new Vector<HistoryRecord>();

    /** pager adapter */
    private HistoryPagerAdapter pagerAdapter;

    /** 当前fragment */
    private HistoryFragment currentFragment;

    /** 图片管理器 */
    private ThumbnailManager imageLoader;

    /**
     * Obtained as a singleton in initViews; HistoryFragment.onDestroy calls
     * FileReceiver.releaseInstance.
     */
    private FileReceiver historyCache;

    private View bottomToolbar = null;

    /**
     * Built once in initViews and dismissed in handleMessage when the what-1 message arrives.
     */
    public ProgressDialog deleteProgress;

    /** 是否编辑状态 */
    private boolean editMode = false;

    private ActionHelper handler = new ActionHelper(this);

    private int initIndex = 0;

    /**
     * Last total from MSG_SIZE_LOADED; unchanged if a payload cannot be read as a Long.
     */
    private long totalSize = 0;

    /**
     * Lets only one RecordLoadTask run at a time; if no size message ever arrives, later calls to
     * loadSize start nothing.
     */
    private boolean sizeLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init loader
        ThumbnailRequest params = new ThumbnailRequest(this, THUMBS_CACHE_NAME);
        // Limits the loader's memory cache to a 0.1 fraction of the budget.
        params.setMemCachePercent(0.1f);
        imageLoader = new ThumbnailManager(this);
        imageLoader.init(getSupportFragmentManager(), params);
        imageLoader.setFadeIn(false);

        initViews();
    }

    public ThumbnailManager getImageLoader() {
        return imageLoader;
    }

    private void initViews() {
        setContentView(R.layout.qihoo_fc_share_history);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0, which keeps the receive title.
            initIndex = intent.getIntExtra(EXTRA_INIT_INDEX, 0);
        }

        historyCache = FileReceiver.getInstance(this);

        TextView titleTxt = (TextView) findViewById(R.id.qihoo_fc_actionbar_title);
        titleTxt.setText(R.string.qihoo_fc_send_recieve_recorder);

        // The title switches only when the extra equals TAB_SEND (1).
        if (initIndex == TAB_SEND) {
            titleTxt.setText(R.string.qihoo_fc_send_send_recorder);
        }

        ((ImageView) findViewById(R.id.qihoo_fc_actionbar_return_btn)).setOnClickListener(this);

        ImageView rightImageView = (ImageView) findViewById(R.id.qihoo_fc_actionbar_right_image);
        rightImageView.setImageResource(R.drawable.qihoo_fc_history_clean);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(this);

        bottomToolbar = findViewById(R.id.qihoo_fc_history_bottom_toolbar);
        bottomToolbar.setOnClickListener(this);

        tabIndicator = (TabPageIndicator) findViewById(R.id.qihoo_fc_history_tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.qihoo_fc_history_viewpager);

        pagerAdapter = new HistoryPagerAdapter(this, initIndex);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every other page alive; with 2 pages the limit is 1, so neither fragment is
        // destroyed on swipe.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setCurrentItem(1);

        tabIndicator.setViewPager(viewPager, 0);
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this, null)); // tab切换监听

        // Starts as the first page's fragment; clean, delete and size updates all go to whichever
        // fragment this field holds.
        currentFragment = pagerAdapter.getItem(0);

        // One dialog reused for every delete; a touch outside does not dismiss it.
        deleteProgress = new ProgressDialog(this);
        deleteProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteProgress.setMessage(getString(R.string.qihoo_fc_del_notify));
        deleteProgress.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the loader paused in onPause and reloads the size on each return to the screen.
        imageLoader.setPaused(false);
        loadSize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageLoader.setPaused(true);
        // The cache is flushed whenever the screen is paused, not only on destroy.
        imageLoader.flush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.close();
        imageLoader.release();
    }

    private void loadSize() {
        if (sizeLoading == false) {
            sizeLoading = true;
            RecordLoadTask loader = new RecordLoadTask(this);
            loader.start();
        }
    }

    /**
     * Without the super call, no view or fragment state is written to the bundle, so a recreated
     * activity builds fresh pages.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.qihoo_fc_actionbar_return_btn) {
            finish();
        } else if (id == R.id.qihoo_fc_actionbar_right_image) {
            // Does nothing when the current tab has no records; in edit mode setEditMode(true)
            // leaves it and brings back the receive tips, otherwise enterEditMode checks all
            // records.
            if (currentFragment.hasRecords()) {
                if (editMode) {
                    setEditMode(true);
                } else {
                    enterEditMode();
                }
            }
        } else if (id == R.id.qihoo_fc_history_bottom_toolbar) {
            deleteSelected();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit mode first and consumes the key; a second back goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            setEditMode(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Hides the delete dialog, shows the success toast, leaves edit mode without tips and
            // reloads the size because the records changed.
            case 1:
                deleteProgress.dismiss();
                ToastUtils.show(this, R.string.qihoo_fc_del_suc);
                setEditMode(false);
                loadSize();
                break;
            case MSG_SIZE_LOADED:
                sizeLoading = false;
                try {
                    // A non-Long payload throws ClassCastException and a null one throws
                    // NullPointerException on unboxing; both are caught, totalSize keeps its old
                    // value and the fragment is still told.
                    totalSize = (Long) msg.obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Skipped while the current fragment is detached.
                if (currentFragment != null && !currentFragment.isDetached()) {
                    currentFragment.onSizeLoaded(totalSize);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaves edit mode whatever the argument: clears the flag, hides the toolbar and has the
     * fragment clear its checked set. show only decides whether the receive fragment's tips
     * return.
     */
    public void setEditMode(boolean show) {
        HistoryFragment frag = currentFragment;

        editMode = false;
        bottomToolbar.setVisibility(View.GONE);
        frag.setEditMode(editMode);

        if (show && currentFragment instanceof ReceiveHistoryFragment) {
            ReceiveHistoryFragment receiveFrag = ((ReceiveHistoryFragment) frag);
            receiveFrag.setTipsVisible(true);
        }
    }

    /**
     * Sets the flag, shows the delete toolbar, has the fragment check every record of its type,
     * and hides the receive tips.
     */
    private void enterEditMode() {
        editMode = true;
        bottomToolbar.setVisibility(View.VISIBLE);
        currentFragment.setEditMode(editMode);
        if (currentFragment instanceof ReceiveHistoryFragment) {
            ReceiveHistoryFragment receiveFrag = ((ReceiveHistoryFragment) currentFragment);
            receiveFrag.setTipsVisible(false);
        }
    }

    /** 打开已安装的应用，未安装则安装该apk */
    public static void openApkFile(Context ctx, String filePath) {
        // The package name comes from the archive; if that package has a launch intent it is
        // started, and a missing intent is thrown as ActivityNotFoundException so the same catch
        // opens the system installer. An archive that cannot be parsed does nothing, and a missing
        // file shows a toast.
        File file = new File(filePath);
        if (file.exists()) {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String packageName = info.applicationInfo.packageName;
                try {
                    Intent i = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (i == null) {
                        throw new ActivityNotFoundException();
                    }
                    ctx.startActivity(i);
                } catch (ActivityNotFoundException ae) {
                    try {
                        Intent intent = new Intent();
                        // NEW_TASK allows starting from a Context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(ctx, R.string.qihoo_fc_open_failed);
                    }
                }
            }
        } else {
            ToastUtils.show(ctx, R.string.qihoo_fc_file_not_exist);
        }
    }

    public static void installApk(Context ctx, String filePath) {
        // Same install path as the fallback in openApkFile, without trying to launch first.
        File file = new File(filePath);
        if (file.exists()) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                ctx.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show(ctx, R.string.qihoo_fc_open_failed);
            }

        } else {
            ToastUtils.show(ctx, R.string.qihoo_fc_file_not_exist);
        }
    }

    /** 确认删除 */
    public void confirmDelete(List<HistoryRecord> fileInfos) {
        // The listener gets the builder and the list; the checkbox shows on the receive tab, hides
        // on the send tab and is left as it is for any other fragment type.
        DialogBuilder builder = new DialogBuilder(this);
        builder.setPositiveButton(R.string.qihoo_fc_ok, new DeleteConfirmListener(this, builder, fileInfos));

        if (currentFragment instanceof SendHistoryFragment) {
            builder.setCheckBoxVisible(false);
        } else if (currentFragment instanceof ReceiveHistoryFragment) {
            builder.setCheckBoxVisible(true);
        }
        builder.setNegativeButton(R.string.qihoo_fc_cancle, null);
        builder.show();
    }

    public void deleteSelected() {
        if (currentFragment.hasRecords()) {
            HistoryFragment frag = currentFragment;

            // Reads the checked records from the fragment's public adapter; an empty list shows a
            // prompt toast instead of the dialog.
            Vector<HistoryRecord> fileInfos = frag.adapter.getCheckedRecords();
            if (fileInfos.size() > 0) {
                confirmDelete(fileInfos);
            } else {
                ToastUtils.show(this, R.string.qihoo_fc_please_choose_del_file);
            }
        }
    }

    /** 筛选对应类型的记录 */
    public Vector<HistoryRecord> filterRecords(int fileType) {
        // Codes 301–304 and 307 get a new Vector of matching records; any other code, including -1
        // from a fragment without a type argument, returns allRecords itself, so changes to the
        // result change the master list.
        Vector<HistoryRecord> records;
        switch (fileType) {
            case 301:
            case 302:
            case 303:
            case 304:
            case 307:
                records = new Vector<HistoryRecord>();
                for (HistoryRecord record : allRecords) {
                    if (record.type == fileType) {
                        records.add(record);
                    }
                }
                break;
            default:
                records = allRecords;
                break;
        }

        return records;
    }
}
