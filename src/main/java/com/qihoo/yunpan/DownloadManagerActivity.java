/*
 * Lists local files from a chosen directory in a pull-to-refresh list and offers per-file actions:
 * queuing a file for transfer to a remote path, setting it as wallpaper, and an options dialog.
 * onCreate picks the source directory from the launching intent's "from" extra, binds the views
 * and listeners, and then posts message 111 to its handler. onResume starts a LocalFileScanThread
 * each time the activity comes to the foreground. The handler, the listeners, the callbacks and
 * the scan thread are all built with this activity, so the view fields they may touch are assigned
 * in onCreate before any of their events can arrive.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.view.LeidianWebView;
import com.qihoo.yunpan.view.menu.ActionSheet;
import com.qihoo.yunpan.view.popup.ListRefreshCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class DownloadManagerActivity extends YunActivity {

    /**
     * Created by the field initializers before onCreate runs, so it already exists when onCreate
     * sends its first message.
     */
    Handler handler = new DownloadManagerHandler(this);

    Dialog deleteDialog;
    /**
     * Source directory. The constructor sets the resource directory as the default, and onCreate
     * may replace it based on the intent.
     */
    String sourceName;
    PopupWindow popupWindow;
    RelativeLayout actionLayout;
    TextView statusText;
    Dialog confirmDialog;

    public ListView listView;

    ActionSheet actionMenu;
    LinearLayout toolbar;
    PullToRefreshListView pullToRefresh;
    /** Loading and empty panels over the list (DownloadManagerHandler). */
    View progressLayout;
    View emptyLayout;

    /**
     * Starts as null, and that null reference is what onCreate passes to FileListAdapter.
     */
    ArrayList<File> files = null;
    FileListAdapter adapter;

    Dialog openDialog;
    LinearLayout footer;

    View.OnClickListener clickListener = new DownloadManagerClickListener(this);
    ListRefreshCallback selectListener = new FileActionSheetListener(this);

    AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

    OnPullDownRefreshListener refreshListener = new PullRefreshListener(this);

    public DownloadManagerActivity() {
        super();
        this.sourceName = LeidianWebView.getResourceDirectory();
    }

    /**
     * Changes the colour and the enabled state together, so the popup's action row looks clickable
     * only when it is. True gives blue text and accepts clicks; false gives light gray text and
     * ignores them.
     */
    final void setActionEnabled(boolean enabled) {
        if (enabled) {
            statusText.setTextColor(getResources().getColor(R.color.btn_blue_up));
            actionLayout.setEnabled(true);
        } else {
            statusText.setTextColor(getResources().getColor(R.color.text_gray_light));
            actionLayout.setEnabled(false);
        }
    }

    private void getActivity() {
        actionMenu = new ActionSheet(this);
        actionMenu.setSelectionListener(selectListener);
        actionMenu.setItemListener(new FileActionCallback(this));

        Button btn_left = (Button) findViewById(R.id.left_btn);
        btn_left.setBackgroundResource(R.drawable.btn_download_back_selector);
        btn_left.setOnClickListener(clickListener);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.download_title);

        Button btn_right = (Button) findViewById(R.id.right_btn);
        btn_right.setBackgroundResource(R.drawable.title_three_point_selector);
        btn_right.setOnClickListener(clickListener);

        pullToRefresh = (PullToRefreshListView) findViewById(R.id.listview);

        listView = pullToRefresh.getRefreshableView();

        LinearLayout padding = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.listview_footer_padding, null);

        listView.addFooterView(padding, null, false);

        adapter = new FileListAdapter(this, files);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        pullToRefresh.setOnRefreshListener(refreshListener);
        progressLayout = findViewById(R.id.loadingLayout);
        emptyLayout = findViewById(R.id.emptyLayout);

        toolbar = (LinearLayout) findViewById(R.id.layout_toolbar);
        View backMenuAllBtn = findViewById(R.id.searchBtn);
        backMenuAllBtn.setOnClickListener(clickListener);

        footer = (LinearLayout) findViewById(R.id.bottombar);
        View action = LayoutInflater.from(activity).inflate(R.layout.popup_action, null);

        statusText = (TextView) action.findViewById(R.id.tv_action);
        statusText.setText(R.string.action_cancel);
        actionLayout = (RelativeLayout) action.findViewById(R.id.btnClear);
        actionLayout.setOnClickListener(clickListener);

        popupWindow = new PopupWindow(action, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popmenu_bj));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * A null or missing file returns before anything is queued. Otherwise one PhotoAlbum holding
     * the local absolute path and a remote path is handed to UploadSelectedRunnable on a new
     * thread, which keeps the transfer off the UI thread.
     */
    final void uploadToAlbum(File file) {
        ArrayList<PhotoAlbum> uploads = new ArrayList<PhotoAlbum>();
        if (file == null || !file.exists()) {
            return;
        }
        // The remote path is a fixed folder prefix plus the bare file name, so /sdcard/music/a.mp3
        // maps to that folder followed by a.mp3. Same-named files from different local folders
        // therefore get the same remote path.
        String path = "/\u6211\u7684\u8d44\u6e90/" + file.getName();
        PhotoAlbum album = new PhotoAlbum();
        album._data = file.getAbsolutePath();
        album._data_remote = path;
        uploads.add(album);

        new Thread(new UploadSelectedRunnable(this, uploads)).start();
    }
    
    /**
     * Does nothing while an options dialog is already showing, so repeated taps cannot stack
     * dialogs. A null field means no dialog has been created yet.
     */
    final void showFileOptions(final File file) {
        if (openDialog == null || !openDialog.isShowing()) {

            String[] optionArrays = new String[] { getString(R.string.file_option_share),
                    getString(R.string.file_option_delete), getString(R.string.file_option_open_as), "" };
            int[] optionIds = new int[4];

            // The dialog title is the file name. The chosen row goes to RingtoneSetClickListener,
            // which is built with this activity and the file.
            openDialog = DialogUtils.createListDialog(this, file.getName(), optionArrays,
                    optionIds, new RingtoneSetClickListener(this, file));
            openDialog.show();
        }

    }
    
    /**
     * Each call starts a fresh LocalFileScanThread, and onResume calls it on every return to the
     * foreground.
     */
    public final void loadDownloads() {
        new LocalFileScanThread(this).start();
    }

    /**
     * A null or missing file shows the failure toast without opening anything. Otherwise the file
     * is streamed into Context.setWallpaper. The stream is closed in the finally block even if
     * that call throws, and the success toast appears only after both the call and the close
     * succeed.
     */
    public final void setWallpaperFromFile(File file) {
        if (file != null && file.exists()) {
            try {
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    setWallpaper(in);
                } finally {
                    in.close();
                }
                ToastUtils.show(this, R.string.file_option_wallpaper_success);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, R.string.file_option_wallpaper_failed);
            }
        } else {
            ToastUtils.show(this, R.string.file_option_wallpaper_failed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_manager_activity);

        // The from extra selects the source directory. LeidianActivity keeps the resource
        // directory, SafeBoxActivity switches to AppConfig.safeBoxPath, and a missing or different
        // value leaves the constructor default.
        String from = getIntent().getStringExtra("from");

        if (from != null && from.equals("LeidianActivity")) {
            sourceName = LeidianWebView.getResourceDirectory();
        } else if(from!=null && from.equals("SafeBoxActivity"))
        {
                sourceName = AppConfig.safeBoxPath;
        }

        actionMenu = new ActionSheet(this);
        actionMenu.setSelectionListener(selectListener);
        actionMenu.setItemListener(new FileActionCallback(this));

        Button btn_left = (Button) findViewById(R.id.left_btn);
        btn_left.setBackgroundResource(R.drawable.btn_download_back_selector);
        btn_left.setOnClickListener(clickListener);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.download_title);

        Button btn_right = (Button) findViewById(R.id.right_btn);
        btn_right.setBackgroundResource(R.drawable.title_three_point_selector);
        btn_right.setOnClickListener(clickListener);

        pullToRefresh = (PullToRefreshListView) findViewById(R.id.listview);

        listView = pullToRefresh.getRefreshableView();

        // The padding footer is added before setAdapter, the order older ListView versions
        // require. It is not selectable, so taps on it never reach itemClickListener.
        LinearLayout padding = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.listview_footer_padding, null);

        listView.addFooterView(padding, null, false);

        adapter = new FileListAdapter(this, files);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        pullToRefresh.setOnRefreshListener(refreshListener);
        progressLayout = findViewById(R.id.loadingLayout);
        emptyLayout = findViewById(R.id.emptyLayout);

        toolbar = (LinearLayout) findViewById(R.id.layout_toolbar);
        View backMenuAllBtn = findViewById(R.id.searchBtn);
        backMenuAllBtn.setOnClickListener(clickListener);

        footer = (LinearLayout) findViewById(R.id.bottombar);
        // The popup content is inflated without a parent. Its action row starts with the cancel
        // label and shares clickListener with the title buttons.
        View action = LayoutInflater.from(activity).inflate(R.layout.popup_action, null);

        statusText = (TextView) action.findViewById(R.id.tv_action);
        statusText.setText(R.string.action_cancel);
        actionLayout = (RelativeLayout) action.findViewById(R.id.btnClear);
        actionLayout.setOnClickListener(clickListener);

        // The background drawable is set because PopupWindow dismisses on outside touches only
        // when it has one. Making it focusable lets it take focus, so the back key closes it.
        popupWindow = new PopupWindow(action, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popmenu_bj));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Sent last, after every view field is assigned, so the handler can use those fields when
        // it processes message 111.
        handler.sendEmptyMessage(111);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadDownloads();
    }
}
