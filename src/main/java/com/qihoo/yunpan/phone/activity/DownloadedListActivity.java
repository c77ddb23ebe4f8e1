/*
 * Lists finished downloads from the download controller and lets the user select entries to delete
 * or to export into a writable folder. onCreate registers the activity as a controller listener,
 * asks for a reload and shows the progress view until the load-finished code reaches
 * actionPerformed with a cursor. That cursor then feeds the adapter and decides between the list
 * view and the empty view. The selection lives in the adapter, and the multi-menu's visibility
 * stands for edit mode. Export goes through a folder picker; onActivityResult passes the chosen
 * path back into actionPerformed, and completion arrives as another action code.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.helper.adapter.DownloadedAdapter;
import com.qihoo.yunpan.phone.helper.adapter.DownloadedSelection;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.io.File;
import java.util.ArrayList;

/**
 * Button taps, row taps and controller callbacks all come back to this one activity through the
 * three implemented interfaces.
 */
public class DownloadedListActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, ActionListener {

    private ViewGroup rootLayout;
    private ListView listView;
    private LinearLayout emptyLayout;
    private LinearLayout progressLayout;
    private AnimationDrawable loadingAnimation;
    private ViewGroup footerLayout;
    private TextView fileCountText;

    /**
     * Holds the last non-empty cursor from the controller. During export it is pointed at the
     * adapter's cursor, and onDestroy closes it.
     */
    private Cursor cursor;
    DownloadedAdapter adapter;

    Dialog dialog;

    private CoreManager manager;

    /**
     * A fresh token is created for each load or export request and handed to the controller with
     * that request.
     */
    CancelToken taskCallback;

    MultiMenu multiMenu;
    private MultiTopMenu topMenu;

    /**
     * The same listener instance is passed on every show and hide of the progress dialog.
     */
    DialogInterface.OnClickListener progressCancelListener = new ProgressCancelListener(this);

    /**
     * Local request codes for actionPerformed; the controller's own callback codes arrive through
     * the same switch.
     */
    private final int ACTION_LOAD = 1;
    private final int ACTION_DELETE = 2;
    private final int ACTION_EXPORT = 3;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadedListActivity.class));
    }

    /**
     * 创建时初始化UI，列表，功能
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Emptying the bundle before super.onCreate means the framework restores no saved state,
        // so the list always comes fresh from the controller.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        rootLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.downloaded, null, false);
        setContentView(rootLayout);

        initViews();

        manager = CoreManager.getInstance();
        // The listener is registered before the reload is requested so the load-finished callback
        // reaches this activity.
        manager.getDownloadController().addListener(this);
        manager.getDownloadController().reload();
        // Progress stays visible until the load-finished case switches to the list view or the
        // empty view.
        showViewState(DownloadedState.Progress);
    }

    /**
     * 销毁页面时释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list lets go of the adapter and the adapter drops its cursor before the field cursor
        // is closed.
        if (adapter != null) {
            listView.setAdapter(null);
            adapter.changeCursor(null);
        }
        // The controller is touched only while the manager is not released.
        if (this.manager != null && !this.manager.isReleased()) {
            this.manager.getDownloadController().removeListener(this);
        }
        ViewUtils.closeCursor(cursor);
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(R.string.more_download);
        findViewById(R.id.left_zone).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_uploadlist);
        listView.setOnItemClickListener(this);
        footerLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.frag_filelist_footer, null, false);
        fileCountText = (TextView) footerLayout.findViewById(R.id.file_count_textview);
        // The footer is added as non-selectable and shows the file count. Its position still
        // reaches onItemClick, which skips it.
        listView.addFooterView(footerLayout, null, false);

        emptyLayout = (LinearLayout) findViewById(R.id.no_file_upload);

        ImageView imageView = (ImageView) findViewById(R.id.progressBarLoading);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) imageView.getBackground();

        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        // The menu is added to the root and hidden at once; setEditMode later reads this
        // visibility as the edit-mode state.
        multiMenu = new MultiMenu(this);
        rootLayout.addView(multiMenu);
        multiMenu.setVisibility(View.GONE);
    }

    /**
     * 显示结果列表
     */
    public void showCursor(Cursor cursor) {

        // The count text is updated only for a non-null cursor, but the adapter below is still
        // created or updated with whatever cursor is passed.
        if (cursor != null) {
            fileCountText.setText(getString(R.string.downloaded_file_count, cursor.getCount()));
        }

        // The first call builds the adapter with the row-button listener; later calls only swap
        // its cursor.
        if (adapter == null) {
            adapter = new DownloadedAdapter(cursor, this, manager, itemClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter.changeCursor(cursor);
        }
    }

    private final View.OnClickListener itemClickListener = new DownloadedItemClickListener(this);


    /**
     * 按钮功能
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_zone:
                finish();
                break;
            case R.id.btnDelete:
                final DownloadedSelection selection = adapter.getSelection();
                // Delete needs both selected ids and selected paths; if either is empty, a toast
                // is shown instead.
                if (selection.ids.isEmpty() || selection.paths.isEmpty()) {
                    ViewUtils.showToast(this, R.string.cloud_file_del_nums_no);
                } else {
                    showDeleteConfirm(selection);
                }
                break;
            case R.id.btnExport:
                if (adapter.getSelectedIds().isEmpty()) {
                    ViewUtils.showToast(this, R.string.export_no_file);
                } else {
                    startExportDir(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动导出目录选择页面
     */
    public static void startExportDir(Activity activity) {
        // Request code 604 is matched in onActivityResult to start the export.
        activity.startActivityForResult(new Intent(activity, SelectSdcardDirActivity.class), 604);
        activityTransferNoAnimation(activity);
    }

    /**
     * 启动删除对话框
     */
    private void showDeleteConfirm(final DownloadedSelection selection) {
        DialogHelper dialogHelper = new DialogHelper();
        // The dialog is kept in a field; the confirm listener receives the selection to delete.
        dialog = dialogHelper.showDoubleVerticalDialog(this,
                -1,
                getString(R.string.prompt),
                getString(R.string.downloaded_clear),
                R.string.ok,
                new DeleteDialogConfirmListener(this,selection),
                R.string.cancel,
                new DismissDialogListener(this),
                true,
                getString(R.string.downloaded_clear_prompt),
                0);

        dialog.show();
    }

    /**
     * 列表中点击某条记录时，编辑模式下切换选择，否则打开文件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past the adapter count belong to the footer and are ignored. For
        // example, with 3 rows, position 3 is the footer.
        if (position < adapter.getCount()) {
            Cursor item = (Cursor) adapter.getItem(position);
            // Column 0 is read as the row id, column 14 as the file id (also used as the hash when
            // opening) and column 4 as the file name.
            long mid = item.getLong(0);
            String fid = item.getString(14);
            String fileName = item.getString(4);

            if (adapter.isSelectionMode()) {
                // Tapping the only selected row ends edit mode instead of leaving an empty
                // selection. With {7} selected, tapping 7 exits, while tapping 9 gives {7, 9}.
                if (adapter.getSelectedCount() == 1) {
                    if (adapter.getSelectedIds().contains(mid)) {
                        this.setEditMode(false);
                    } else {
                        adapter.toggleSelection(mid, fid, fileName);
                        adapter.notifyDataSetChanged();
                        updateSelectionUi();
                    }
                } else {
                    adapter.toggleSelection(mid, fid, fileName);
                    adapter.notifyDataSetChanged();
                    updateSelectionUi();
                }

            } else {
                // Outside edit mode the file is opened by its hash and recorded as a recent item
                // with its column-1 path.
                String hash = item.getString(14);
                String path = item.getString(1);
                FileTypeUtils.openFile(this, hash);
                CoreManager.getInstance().getRecentManager().addRecord(hash, fileName, path, false);
            }
        }
    }

    /**
     * 执行动作
     *
     * @param i 数值
     */
    @Override
    public Object actionPerformed(int i, Object... objects) {
        switch (i) {
            case ACTION_LOAD:
                // A new token is issued, then the progress dialog is shown before the controller
                // starts loading.
                this.taskCallback = new CancelToken();
                setProgressDialogVisibility(true, progressCancelListener);
                this.manager.getDownloadController().loadDownloads(true, this.taskCallback);
                break;

            case ACTION_DELETE:
                // objects[0] must be the DownloadedSelection taken from the delete dialog.
                DownloadedSelection selection = (DownloadedSelection) objects[0];
                this.manager.getDownloadController().deleteSelected(selection);
                break;

            case ACTION_EXPORT:
                String dest = String.valueOf(objects[0]);
                setProgressDialogVisibility(true, progressCancelListener);

                // The loop walks the adapter's cursor from the first row to after the last and
                // collects column 14 of each selected row as the id list to export.
                ArrayList<String> seedIdList = new ArrayList<>();
                cursor = adapter.getCursor();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long mid = cursor.getLong(0);
                    if (adapter.isSelected(mid)) {
                        seedIdList.add(cursor.getString(14));
                    }
                    cursor.moveToNext();
                }

                taskCallback = new CancelToken();
                manager.getDownloadController().exportFiles(dest, seedIdList, taskCallback);
                break;

            // 下载列表加载完成
            case 144179201:
                // A non-empty cursor is kept and shown. A null or empty one is closed and the
                // empty view appears. In both cases the progress dialog is hidden.
                Cursor loaded = (Cursor) objects[0];
                if (loaded != null && loaded.getCount() > 0) {
                    cursor = loaded;
                    showCursor(cursor);
                    showViewState(DownloadedState.List);

                } else {
                    ViewUtils.closeCursor(loaded);
                    showViewState(DownloadedState.Empty);
                }
                setProgressDialogVisibility(false, progressCancelListener);
                break;

            // 导出完成
            case 131072013:
                // Progress is hidden before anything else, so even the early return on a null
                // result leaves no dialog.
                this.setProgressDialogVisibility(false, progressCancelListener);

                String result = String.valueOf(objects[0]);
                String path = String.valueOf(objects[1]);

                if (objects[0] == null) {
                    return Boolean.TRUE;
                }

                // objects[0] holds the exported count. With 3 selected: 3 exits edit mode and
                // shows the path, 2 shows a failure toast, and 0 shows the all-failed toast.
                int total = Integer.valueOf(result);

                if (total == 0) {
                    ViewUtils.showToast(this, R.string.export_all_failed);
                } else {
                    if (total == adapter.getSelectedCount()) {
                        this.setEditMode(false);
                        ViewUtils.showToast(this, getString(R.string.export_save_to, path));
                    } else {
                        ViewUtils.showToast(this, R.string.export_failed);
                    }
                }
                break;

            // 全选/取消全选
            case 406323216:
                // The action flips between select-all and select-none. With 5 rows and all 5
                // selected, it clears; with 4 selected, it selects all.
                if (this.adapter.getSelectedCount() == this.adapter.getCount()) {
                    adapter.clearSelection();
                } else {
                    adapter.selectAll();
                }
                updateSelectionUi();
                break;

            // 退出编辑模式
            case 406323215:
                setEditMode(false);
                break;
            // 退出编辑模式并重新加载
            case 131072001:
                // The reload result comes back through the load-finished case, which refreshes the
                // list.
                setEditMode(false);
                this.manager.getDownloadController().reload();
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * 设置编辑模式
     */
    void setEditMode(boolean enable) {
        // Visibility serves as the mode flag. Enabling while the menu is shown, or disabling while
        // it is gone, returns early so the bars are not rebuilt.
        boolean isShow = (multiMenu.getVisibility() == View.VISIBLE);
        if (enable && isShow) {
            return;
        }
        if (!enable && multiMenu.getVisibility() == View.GONE) {
            return;
        }
        if (enable) {
            adapter.setSelectionMode(true);
            // New top and bottom bars are built each time edit mode is entered. The delete and
            // export buttons send their taps to onClick.
            topMenu = new MultiTopMenu(this, this);
            multiMenu.setTopBar(topMenu);
            View layout = View.inflate(this, R.layout.downloaded_bottom_pop, null);
            View btnDelete = layout.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(this);
            View btnExport = layout.findViewById(R.id.btnExport);
            btnExport.setOnClickListener(this);
            multiMenu.setBottomBar(layout);
            multiMenu.show((Animation.AnimationListener) null);
        } else {
            adapter.setSelectionMode(false);
            // The selection is cleared right away, while the menu hides with an animation
            // listener.
            adapter.clearSelection();
            multiMenu.hide(new HideViewAnimationListener(this));
        }

    }

    /**
     * 刷新选择结果
     */
    final void updateSelectionUi() {
        int count = adapter.getSelectedCount();
        // The count text uses separate strings for zero and non-zero counts. When every row is
        // selected, the button switches to the deselect text, matching the select-all toggle.
        if (count == 0) {
            topMenu.setCountText(getString(R.string.cloud_file_browser_nums_no, count));
        } else {
            topMenu.setCountText(getString(R.string.cloud_file_browser_nums, count));
        }
        if (count == adapter.getCount()) {
            topMenu.setButtonText(R.string.all_no_select);
        } else {
            topMenu.setButtonText(R.string.all_select);
        }
    }

    /**
     * 根据当前返回的cursor,设置显示列表还是空白
     *
     * @param state 显示状态
     */
    private void showViewState(DownloadedState state) {
        // All three views are hidden first so that exactly one is visible afterwards. The loading
        // animation runs only in the progress state.
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        if (state == DownloadedState.List) {
            listView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning())
                loadingAnimation.stop();

        } else if (state == DownloadedState.Progress) {
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && !loadingAnimation.isRunning())
                loadingAnimation.start();

        } else if (state == DownloadedState.Empty) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning())
                loadingAnimation.stop();
        }
    }

    /**
     * 处理选择的导出目录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 604 && resultCode == Activity.RESULT_OK) {
            // The picker returns the folder under "select_cloud_dir". Export starts only if that
            // folder is writable.
            String path = data.getStringExtra("select_cloud_dir");
            File file = new File(path);
            if (file.canWrite()) {
                actionPerformed(ACTION_EXPORT, path);
            } else {
                ViewUtils.showToast(this, R.string.file_save_error);
            }
        }
    }

    /**
     * 有选中项时退出编辑模式，否则关闭下载列表页面
     */
    @Override
    public void onBackPressed() {
        // Back with any selection leaves edit mode. With nothing selected, even inside edit mode,
        // it closes the screen.
        if (adapter != null) {
            int selectedCount = adapter.getSelectedCount();
            if (selectedCount != 0) {
                setEditMode(false);
                return;
            }
        }
        finish();
    }

}
