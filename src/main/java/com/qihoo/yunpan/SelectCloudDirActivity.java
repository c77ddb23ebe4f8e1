/*
 * Lets the user walk the cloud folder tree one level at a time and choose a destination folder.
 * onCreate reads the starting path, nid, gcid and gid from the launching intent, binds the views
 * and requests the starting node's listing through SelectCloudDirListCallback. After that,
 * currentDir and currentNid track where the user is. goUpOneLevel, onActivityResult and onResume
 * each reload the listing, and showList, showError, showLoading and showEmpty choose what is on
 * screen. On submit, the photo, video and local-file uploads run on new threads. Group file copies
 * go through GroupHttpHelper.transferFiles. finishWithResult returns to the caller named by
 * fromTag.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.adapter.YunFileAdapter;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.GFileListActivity;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.AlbumPathUtil;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectCloudDirActivity extends YunActivity {
    public static String TAG = "SelectCloudDirActivity";
    /**
     * When true, the next onResume reloads the current folder and then resets the flag, so one
     * request causes one reload.
     */
    public static boolean pendingRefresh = false;
    /**
     * loadNodeList posts message 111 here, but only when one is not already queued, so fast
     * repeated loads never stack copies.
     */
    Handler handler = new SelectCloudDirHandler(this);
    /**
     * gcid and gid come from the intent and are passed unchanged to transferFiles when group files
     * are copied.
     */
    String gcid = "";
    String gid = "";
    ListView folderList;
    private TextView pathText;//路径栏
    List<YunFile> yunFiles;
    private CacheDao fileDao;
    SharedPreferences prefs;
    Button createFolderButton;
    AnimationDrawable loadingAnimation;
    TextView emptyView;
    LinearLayout errorLayout = null;
    LinearLayout loadingLayout = null;
    private String rootName;
    UserExperience helper;
    YunFileAdapter listAdapter;
    Dialog dialog;
    //目录路径到nid的缓存
    HashMap<String, String> nidByPath = new HashMap<String, String>();
    Dialog waitDialog = null;
    View.OnClickListener clickListener = new SelectCloudDirClickListener(this);
    ResponseCallback dirCallback = new GroupSaveCallback(this);
    ResponseCallback fileCallback = new GroupSaveFileCallback(this);
    /**
     * Cloud-relative path, where "/" means the root. Upload code appends file names to it directly
     * with no separator, so any separator must already be at the end of this value.
     */
    String currentDir = "";
    /**
     * "0" is the root nid, the same value goUpOneLevel uses when it reaches "/".
     */
    String currentNid = "0";
    /**
     * The nid that goUpOneLevel last passed to loadNodeList. It is forced to "0" at the root.
     */
    String parentNid = "0";
    private Button upButton;
    /**
     * Snapshots of the starting extras. finishWithResult hands these back, not the folder the user
     * browsed to.
     */
    String initialDir = "";
    String initialNid = "";
    private Button submitButton;


    /**
     * The value always goes to AppConfig.uploadCounter. It is persisted under
     * config_upload_quality only when user preferences exist, and commit writes it synchronously.
     */
    final void setUploadQuality(int quality) {
        AppConfig.uploadCounter = quality;
        if (app.getUserPreferences() == null) {
            return;
        }
        SharedPreferences preferences = app.getUserPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("config_upload_quality", quality);
        editor.commit();
    }

    /**
     * The label depends on fromTag. Photo or video sources with albums waiting, or file or other
     * sources with local files waiting, get the upload hint. The group file list with a selection
     * gets the copy hint, and every other case gets the save hint.
     */
    private void updateHeader(String currentDir) {
        pathText.setText("");
        pathText.setText(rootName + currentDir);
        if ((fromTag != null && (fromTag.equals(UploadPhotoGridActivity.sourceActivity) || fromTag.equals(UploadVideoActivity.sourceTag)) && app.photoAlbums.isEmpty() == false) || (fromTag != null && (fromTag.equals(UploadFileActivity.fromTag2) || fromTag.equals(UploadOthersActivity.fromTag3)) && app.localFiles.isEmpty() == false)) {
            submitButton.setText(getString(R.string.upload_cloud_hint, PathUtils.formatPath(rootName + currentDir)));
        } else if ((fromTag != null && fromTag.equals("GFileListActivity")) && GFileListActivity.selectedFiles.isEmpty() == false) {
            submitButton.setText(getString(R.string.copy_to_cloud_hint, PathUtils.formatPath(rootName + currentDir)));
        } else {
            submitButton.setText(getString(R.string.save_to_cloud_hint, PathUtils.formatPath(rootName + currentDir)));
        }
    }

    /**
     * Repeats onCreate's setup: it reads the extras again, binds views and sets listeners. The
     * layout must already be set for findViewById to return views. Its button label uses rootName
     * plus initialDir without PathUtils.formatPath.
     */
    private void getActivity() {
        prefs = PrefsHelper.getSharedPrefs();
        helper = new UserExperience(this);
        gcid = getIntent().getStringExtra("gcid");
        gid = getIntent().getStringExtra("gid");
        currentDir = getIntent().getStringExtra("select_cloud_dir");
        initialDir = currentDir;
        currentNid = getIntent().getStringExtra("select_cloud_nid");
        initialNid = currentNid;
        rootName = getResources().getString(R.string.space_name);
        emptyView = (TextView) findViewById(R.id.empty);
        pathText = (TextView) findViewById(R.id.path_text);
        folderList = (ListView) findViewById(R.id.list_view);
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
        listAdapter = new YunFileAdapter(null, this);

        ImageView loadingGif = (ImageView) findViewById(R.id.loading_gif);
        loadingAnimation = (AnimationDrawable) loadingGif.getBackground();

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);

        findViewById(R.id.net_error_retry).setOnClickListener(clickListener);

        upButton = (Button) findViewById(R.id.left_btn);
        upButton.setOnClickListener(clickListener);
        updateBackButton();

        createFolderButton = (Button) findViewById(R.id.right_btn);
        createFolderButton.setBackgroundResource(R.drawable.uphead_big_normal_btn);
        createFolderButton.setOnClickListener(clickListener);

        TextView title = (TextView) findViewById(R.id.hd_txt);
        if ((fromTag != null && fromTag.equals("GFileListActivity"))) {
            title.setText(R.string.space_select_cloud_title_copy);
        } else {
            title.setText(R.string.space_select_cloud_title);
        }

        submitButton = (Button) findViewById(R.id.bn_select_ok);

        if ((fromTag != null && (fromTag.equals(UploadPhotoGridActivity.sourceActivity) || fromTag.equals(UploadVideoActivity.sourceTag)) && app.photoAlbums.isEmpty() == false) || (fromTag != null && (fromTag.equals(UploadFileActivity.fromTag2) || fromTag.equals(UploadOthersActivity.fromTag3)) && app.localFiles.isEmpty() == false)) {
            submitButton.setText(getString(R.string.upload_cloud_hint, rootName + initialDir));
        } else if ((fromTag != null && fromTag.equals("GFileListActivity")) && GFileListActivity.selectedFiles.isEmpty() == false) {
            submitButton.setText(getString(R.string.copy_to_cloud_hint, rootName + initialDir));
        } else {
            submitButton.setText(getString(R.string.save_to_cloud_hint, rootName + initialDir));
        }
        submitButton.setOnClickListener(clickListener);
    }

    /**
     * Splits the group selection into folder nids and file nids. Any file at all switches the
     * callback to fileCallback. For example, two folders and one file use fileCallback, while two
     * folders alone use dirCallback.
     */
    final void submitSelection() {
        //整理待存取的文件夹和文件id
        ArrayList<String> dirNids = new ArrayList<String>();
        ArrayList<String> fileNids = new ArrayList<String>();
        ArrayList<GroupFile> selectedFiles1 = new ArrayList<GroupFile>();
        // A copy of the static selection's values, so the loop does not walk the shared map
        // directly.
        selectedFiles1.addAll(GFileListActivity.selectedFiles.values());
        for (GroupFile file : selectedFiles1) {
            if (file.isFolder()) {
                dirNids.add(file.nid);
            } else {
                fileNids.add(file.nid);
            }
        }
        ResponseCallback callback = dirCallback;
        if (fileNids.isEmpty() == false) {
            callback = fileCallback;
        }
        // The progress dialog is shown before the request starts, and the field keeps a reference
        // to it after this method returns.
        waitDialog = app.getNetworkHelper().createProgressDialog(activity, R.string.text_dialog_copying);
        waitDialog.show();
        GroupHttpHelper.transferFiles((YunActivity) activity, callback, gcid, gid, dirNids, fileNids, currentDir);
    }

    /**
     * Shows the loading state through the handler and disables folder creation while the listing
     * loads. It then asks MFile.getNodeList for the children of nid, with thumbnails at 205_205
     * and skey set to name. The callback also receives nid, so it knows which folder the response
     * belongs to.
     */
    final void loadNodeList(String nid) {
        if (handler.hasMessages(111) == false) {
            handler.sendEmptyMessage(111);
        }
        createFolderButton.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("thumb", "1");//显示缩略图
        params.put("nid", nid);
        params.put("size", "205_205");
        params.put("skey", "name");
        params.put("preview", "1");
        params.put("cover", "1");
        params.put("q", AppConfig.getQuery());
        params.put("t", AppConfig.getTimestamp());
        new SelectCloudDirListCallback(this, FileList.class, "MFile.getNodeList", params, this, nid).execute();
    }

    /**
     * Each album's remote path is currentDir plus a path built from the album and the device
     * suffix. The map is keyed by the local _data path, so albums sharing a local path keep only
     * the last one. The LinkedHashMap keeps the original order for BackupPhotoUploadTask.
     */
    final void uploadPhotoAlbums() {
        String deviceSuffix = YunpanApp.getDeviceSuffix();
        LinkedHashMap<String, PhotoAlbum> currentAlbumsMap = new LinkedHashMap<String, PhotoAlbum>();
        for (PhotoAlbum album : app.photoAlbums.values()) {
            String path = AlbumPathUtil.buildRemotePath(album, deviceSuffix);
            //currentDir为网盘相对路径
            album._data_remote = currentDir + path;
            currentAlbumsMap.put(album._data, album);
        }
        new Thread(new BackupPhotoUploadTask(this, currentAlbumsMap)).start();
    }

    /**
     * Walks app.photoAlbums again, but names each remote file from the display name and
     * date_modified. It then hands the map to BackupVideoUploadTask on a new thread.
     */
    final void uploadLocalFiles() {
        LinkedHashMap<String, PhotoAlbum> currentAlbumsMap = new LinkedHashMap<String, PhotoAlbum>();
        for (PhotoAlbum album : app.photoAlbums.values()) {
            String path = AlbumPathUtil.buildFileName(album._display_name, album.date_modified, "");
            //currentDir为网盘相对路径
            album._data_remote = currentDir + path;
            currentAlbumsMap.put(album._data, album);
        }
        new Thread(new BackupVideoUploadTask(this, currentAlbumsMap)).start();
    }

    /**
     * Wraps each local File as a PhotoAlbum holding only the absolute local path and currentDir
     * plus the file's name. The list keeps iteration order, and CommonUploadTask uploads it on a
     * new thread.
     */
    final void uploadAlbumsByName() {
        ArrayList<PhotoAlbum> fileAlbums = new ArrayList<PhotoAlbum>();
        ArrayList<String> remoteNames = new ArrayList<String>();
        for (File file : app.localFiles.values()) {
            String path = file.getName();
            //currentDir为网盘相对路径
            String _data_remote = currentDir + path;
            remoteNames.add(_data_remote);
            PhotoAlbum fileAlbum = new PhotoAlbum();
            fileAlbum._data = file.getAbsolutePath();
            fileAlbum._data_remote = _data_remote;
            fileAlbums.add(fileAlbum);
        }
        new Thread(new CommonUploadTask(this, fileAlbums)).start();
    }

    /**
     * Rebuilds the path bar and submit label from the currentDir field. updateHeader applies the
     * same label rules to a path passed in.
     */
    final void refreshPath() {
        String currentDir = this.currentDir;
        pathText.setText("");
        pathText.setText(rootName + currentDir);
        if ((fromTag != null && (fromTag.equals(UploadPhotoGridActivity.sourceActivity) || fromTag.equals(UploadVideoActivity.sourceTag)) && app.photoAlbums.isEmpty() == false) || (fromTag != null && (fromTag.equals(UploadFileActivity.fromTag2) || fromTag.equals(UploadOthersActivity.fromTag3)) && app.localFiles.isEmpty() == false)) {
            submitButton.setText(getString(R.string.upload_cloud_hint, PathUtils.formatPath(rootName + currentDir)));
        } else if ((fromTag != null && fromTag.equals("GFileListActivity")) && GFileListActivity.selectedFiles.isEmpty() == false) {
            submitButton.setText(getString(R.string.copy_to_cloud_hint, PathUtils.formatPath(rootName + currentDir)));
        } else {
            submitButton.setText(getString(R.string.save_to_cloud_hint, PathUtils.formatPath(rootName + currentDir)));
        }

    }

    /**
     * Only the background changes. At the root, back still reaches goUpOneLevel, which then
     * finishes the screen.
     */
    final void updateBackButton() {
        if (currentDir.equals("/")) {
            upButton.setBackgroundResource(R.drawable.new_back_disable_button);
        } else {
            upButton.setBackgroundResource(R.drawable.new_back_button);
        }
    }

    /**
     * Each of the four show methods makes exactly one of list, error, loading or empty visible.
     * The loading animation runs only in the loading state.
     */
    final void showList() {
        folderList.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        emptyView.setVisibility(View.GONE);
    }

    final void showError() {
        folderList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Starts the animation only if it is not already running, so repeated calls do not restart it.
     */
    private void showLoading() {
        folderList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation != null && loadingAnimation.isRunning() == false) {
            loadingAnimation.start();
        }
        emptyView.setVisibility(View.GONE);
    }

    final void showEmpty() {
        folderList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the intent's target class from fromTag, and any tag not matched falls through to a
     * bare intent. The intent is only used as result data. It always carries the starting dir and
     * nid, not currentDir or currentNid.
     */
    final void finishWithResult() {
        Intent callbackIntent = null;
        if (fromTag != null && fromTag.equals(ThirdPartActivity.TAG)) {
            callbackIntent = new Intent(this, ThirdPartActivity.class);
        } else if (fromTag != null && fromTag.equals(UploadPhotoGridActivity.sourceActivity)) {
            callbackIntent = new Intent(this, UploadPhotoGridActivity.class);
        } else if (fromTag != null && fromTag.equals(UploadVideoActivity.sourceTag)) {
            callbackIntent = new Intent(this, UploadVideoActivity.class);
        } else if (fromTag != null && fromTag.equals(UploadFileActivity.fromTag2)) {
            callbackIntent = new Intent(this, UploadFileActivity.class);
        } else if (fromTag != null && fromTag.equals("GFileListActivity")) {
            callbackIntent = new Intent(this, GFileListActivity.class);
        } else if (fromTag != null && fromTag.equals(UploadOthersActivity.fromTag3)) {
            callbackIntent = new Intent(this, UploadOthersActivity.class);
        }
        // Callers not listed above get a plain result intent.
        if (callbackIntent == null) {
            callbackIntent = new Intent();
        }
        callbackIntent.putExtra("select_cloud_dir", initialDir);
        callbackIntent.putExtra("select_cloud_nid", initialNid);
        setResult(RESULT_OK, callbackIntent);
        finish();
    }

    //获取上级目录
    final void goUpOneLevel() {
        // Back at the root leaves the screen instead of navigating.
        if (currentDir.equals("/")) {
            finishWithResult();
            return;
        }
        currentDir = PathUtils.getParentPath(currentDir);
        updateBackButton();
        //获取上级目录的nid
        currentNid = fileDao.queryPidByNid(currentNid);
        // For example, suppose the cache gives N1 as the parent of N2 and nidByPath has no entry
        // for the new path. Then N1 is loaded. If the new path is "/", "0" is loaded no matter
        // what either source says.
        parentNid = nidByPath.containsKey(currentDir) ? nidByPath.get(currentDir) : currentNid;
        if (currentDir.equals("/")) {
            parentNid = "0";
        }
        loadNodeList(parentNid);
        refreshPath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 604 with RESULT_OK is handled. It adopts the folder the child screen chose
        // and reloads its listing. Every other request code or result is ignored.
        switch (requestCode) {
            case 604:
                if (resultCode == RESULT_OK) {
                    currentDir = data.getStringExtra("select_cloud_dir");
                    currentNid = data.getStringExtra("select_cloud_nid");
                    refreshPath();
                    loadNodeList(currentNid);
                    updateBackButton();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cloud_dir);
        prefs = PrefsHelper.getSharedPrefs();
        helper = new UserExperience(this);
        gcid = getIntent().getStringExtra("gcid");
        gid = getIntent().getStringExtra("gid");
        currentDir = getIntent().getStringExtra("select_cloud_dir");
        initialDir = currentDir;
        currentNid = getIntent().getStringExtra("select_cloud_nid");
        initialNid = currentNid;
        rootName = getResources().getString(R.string.space_name);
        emptyView = (TextView) findViewById(R.id.empty);
        pathText = (TextView) findViewById(R.id.path_text);
        folderList = (ListView) findViewById(R.id.list_view);
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
        listAdapter = new YunFileAdapter(null, this);

        ImageView loadingGif = (ImageView) findViewById(R.id.loading_gif);
        loadingAnimation = (AnimationDrawable) loadingGif.getBackground();

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);

        findViewById(R.id.net_error_retry).setOnClickListener(clickListener);

        upButton = (Button) findViewById(R.id.left_btn);
        upButton.setOnClickListener(clickListener);
        updateBackButton();

        createFolderButton = (Button) findViewById(R.id.right_btn);
        createFolderButton.setBackgroundResource(R.drawable.uphead_big_normal_btn);
        createFolderButton.setOnClickListener(clickListener);

        TextView title = (TextView) findViewById(R.id.hd_txt);
        if ((fromTag != null && fromTag.equals("GFileListActivity"))) {
            title.setText(R.string.space_select_cloud_title_copy);
        } else {
            title.setText(R.string.space_select_cloud_title);
        }

        submitButton = (Button) findViewById(R.id.bn_select_ok);

        if ((fromTag != null && (fromTag.equals(UploadPhotoGridActivity.sourceActivity) || fromTag.equals(UploadVideoActivity.sourceTag)) && app.photoAlbums.isEmpty() == false) || (fromTag != null && (fromTag.equals(UploadFileActivity.fromTag2) || fromTag.equals(UploadOthersActivity.fromTag3)) && app.localFiles.isEmpty() == false)) {
            submitButton.setText(getString(R.string.upload_cloud_hint, rootName + initialDir));
        } else if ((fromTag != null && fromTag.equals("GFileListActivity")) && GFileListActivity.selectedFiles.isEmpty() == false) {
            submitButton.setText(getString(R.string.copy_to_cloud_hint, rootName + initialDir));
        } else {
            submitButton.setText(getString(R.string.save_to_cloud_hint, rootName + initialDir));
        }
        submitButton.setOnClickListener(clickListener);

        // fileDao must be set before any back press, since goUpOneLevel reads it.
        fileDao = app.getCacheDao();
        refreshPath();
        loadNodeList(initialNid);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goUpOneLevel();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            refreshPath();
            loadNodeList(currentNid);
            pendingRefresh = false;
        }
    }


}
