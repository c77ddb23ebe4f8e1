/*
 * Shows a screen where the user browses their cloud-drive folders and picks files and folders to
 * import into a group's directory. Each folder load goes through loadFolderNodes, which queues a
 * loading message on the handler and runs UploadCFileListCallback for "MFile.getNodeList". Picks
 * live in the static selectedFiles map, keyed by nid, which updateSelectAllState and
 * updateUploadButton read to drive the two buttons. The target folder comes from the "curpath"
 * extra or from SelectGroupDirActivity (request 604), and uploadSelected sends every picked nid
 * with that path through GroupHttpHelper.dispatchDump.
 */
package com.qihoo.yunpan.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Both selectedFiles and instance are static, so they are shared by every instance; onDestroy
 * clears instance only when it still refers to the instance being destroyed.
 */
public class UploadCFileActivity extends YunActivity {

    public static String TAG = "UploadCFileActivity";

    /**
     * Current file list
     */
    ArrayList<YunFile> files;
    UploadCFileAdapter adapter;

    /**
     * Selected files
     */
    public static HashMap<String, YunFile> selectedFiles = new HashMap<String, YunFile>();

    /**
     * Current path (e.g., /)
     */
    String currentPath = "/";

    /**
     * Parent folder ID (e.g., 0)
     */
    String parentNid = "0";

    /**
     * Current folder ID
     */
    String currentNid = "0";

    LinearLayout loadingLayout;
    AnimationDrawable loadingAnimation;
    ListView listView;
    LinearLayout emptyLayout;

    /**
     * The most recently created instance
     */
    public static UploadCFileActivity instance = null;

    private Button uploadButton;
    TextView statusText;
    Dialog progressDialog;

    Button selectAllButton;
    private TextView pathTextView;
    String cloudPath = "/";
    private TextView uploadToText;
    private TextView folderNameText;
    private String rootName;

    /**
     * goBack reads this map to find the nid of the parent path; a missing entry gives a null
     * currentNid unless the parent is "/", which is forced to "0".
     */
    HashMap<String , String> nidByPath = new HashMap<String, String>();
    /**
     * 0 means the select-all button selects everything on its next press and 1 means it clears;
     * only updateSelectAllState sets it.
     */
    int selectAllState = 0;

    /**
     * gid, gcid and groupName come from the launching intent and are passed on to the folder
     * picker and to dispatchDump.
     */
    String gid = "";    // Group ID
    String gcid = "";
    String groupName = "";  // Group name

    /**
     * Whether the button is enabled depends on the static map being empty, not on selectNum, which
     * only fills the count in the label: with 3 picks the label carries 3 and the button is
     * enabled.
     */
    private void updateUploadButton(int selectNum) {
        if (selectedFiles.isEmpty()) {
            uploadButton.setText(R.string.group_to_cloud_import);
            uploadButton.setBackgroundResource(R.drawable.account_button_bg_gray);
            uploadButton.setTextColor(getResources().getColor(R.color.text_gray_important));
            uploadButton.setEnabled(false);
        } else {
            uploadButton.setText(getString(R.string.group_to_cloud_import_num, selectNum));
            uploadButton.setBackgroundResource(R.drawable.group_button_bg);
            uploadButton.setTextColor(getResources().getColor(R.color.text_white_important));
            uploadButton.setEnabled(true);
        }
    }

    /**
     * The label is the localized root name followed by the path; for example, currentPath "/docs/"
     * shows rootName + "/docs/".
     */
    private void setPathText(String currentPath) {
        pathTextView.setText("");
        pathTextView.setText(rootName + currentPath);
    }

    /**
     * Converts nodes to files, folders first.
     */
    static ArrayList<YunFile> convertNodes(
            ArrayList<Node> nodes) {
        // Folders and files go into separate lists so the result holds every folder before any
        // file, each group keeping the order the nodes arrived in; null or empty input yields an
        // empty list.
        ArrayList<YunFile> folderList = new ArrayList<YunFile>();
        ArrayList<YunFile> fileList = new ArrayList<YunFile>();

        YunFile file = null;
        try {
            if (nodes != null && nodes.size() != 0) {
                for (Node node : nodes) {
                    file = new YunFile();
                    file.name = node.name;
                    // The name is copied first so this case-insensitive check can drop the
                    // ".360SysLib" entry before any other field is filled in.
                    if (".360SysLib".equalsIgnoreCase(file.getFname())) {
                        continue;
                    }
                    file.version = node.version;
                    file.modify_time = node.modify_time;

                    // File entries carry size, hash, scid and preview data; folders keep only
                    // thumb, nid and pid besides name, version and time.
                    if (node.isFile()) {
                        file.setType(Node.getFileType());

                        file.count_size = node.count_size;
                        file.thumb = node.thumb;
                        file.scid = node.scid;
                        file.file_hash = node.file_hash;
                        file.preview = node.preview;

                        file.nid = node.nid;
                        file.pid = node.pid;
                        fileList.add(file);
                    } else {
                        file.setType(Node.getFolderType());
                        file.thumb = node.thumb;

                        file.nid = node.nid;
                        file.pid = node.pid;
                        folderList.add(file);
                    }
                }
            }

            /** Sort folders first and files later */
            folderList.addAll(fileList);

        } catch (OutOfMemoryError e) {
            throw e;
        }

        return folderList;
    }

    /**
     * A null or empty path is ignored and the previous target kept. "/" labels the target with the
     * group name; any other path loses its last character before PathUtils.getFileName, so
     * "/photos/" becomes "/photos" for the label.
     */
    private void setCloudPath(String path) {
        if ( ! TextUtils.isEmpty(path)) {
            cloudPath = path;
            if (cloudPath.equals("/")) {
                folderNameText.setText(groupName);
                uploadToText.setText(" 上传至：" + groupName);
            } else {
                if (cloudPath.length() > 0) {
                    path = cloudPath.substring(0, cloudPath.length()-1);
                    path = PathUtils.getFileName(path);
                    folderNameText.setText(path);
                    uploadToText.setText(" 上传至：" + cloudPath);
                }
            }
        }
    }

    /**
     * Resolves the same views and listeners as onCreate and builds a new adapter over files;
     * findViewById needs setContentView to have run first.
     */
    private void initViews() {
        rootName = getResources().getString(R.string.all_files);

        statusText = (TextView) findViewById(R.id.statusText);
        pathTextView = (TextView) findViewById(R.id.pathText);
        listView = (ListView) findViewById(R.id.folderList);

        adapter = new UploadCFileAdapter(this, files, this);
        listView.setAdapter(adapter);

        /** Show a loading animation */
        ImageView loadingImageView = (ImageView) findViewById(R.id.anim_img);
        loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.no_file_layout);

        findViewById(R.id.backButton).setOnClickListener(clickListener);

        Button logoButton = (Button) findViewById(R.id.logoButton);
        logoButton.setBackgroundResource(R.drawable.striped_button_bg);
        logoButton.setOnClickListener(clickListener);

        selectAllButton = (Button) findViewById(R.id.okButton);
        selectAllButton.setText(R.string.select_all);
        selectAllButton.setBackgroundResource(R.drawable.striped_button_bg_for_txt_btn);
        selectAllButton.setOnClickListener(clickListener);

        ((TextView) findViewById(R.id.title)).setText("选择云盘文件导入到群");

        uploadButton = (Button) findViewById(R.id.cloudUploadFileButton);
        uploadButton.setOnClickListener(clickListener);

        uploadToText = (TextView) findViewById(R.id.uploadToText);
        folderNameText = (TextView) findViewById(R.id.groupNameText);
        findViewById(R.id.rightLayout).setOnClickListener(clickListener);

        setCloudPath(cloudPath);
    }

    /**
     * Actions are dispatched by view id, so each id must be unique in the layout.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.backButton) { /** Back */
                finish();
            } else if (id == R.id.logoButton) { /** Show the root path */
                // Returning to the root drops every pick and resets both nids to "0" before the
                // reload, so no stale picks or ids carry over.
                selectedFiles.clear();
                currentPath = "/";
                setPathText(currentPath);
                parentNid = "0";
                currentNid = "0";

                loadFolderNodes(parentNid);
            } else if (id == R.id.okButton) { /** Select all/none */
                // Toggles on the state set by updateSelectAllState rather than on the button text.
                if (selectAllState == 0) {
                    selectAll();
                } else {
                    clearSelection();
                }
            } else if (id == R.id.cloudUploadFileButton) { /** Upload */
                uploadSelected();
            } else if (id == R.id.rightLayout) { /** Open a dialog to choose a folder */
                // The picker gets the current target and the group identifiers; request code 604
                // must match the check in onActivityResult.
                Intent intent = new Intent(UploadCFileActivity.this, SelectGroupDirActivity.class);
                intent.putExtra("select_cloud_dir", cloudPath);
                intent.putExtra("gid", gid);
                intent.putExtra("gcid", gcid);
                intent.putExtra("gname", groupName);
                intent.putExtra("ver", 2);
                startActivityForResult(intent, 604);
            }
        }
    };

    /**
     * Both callbacks are built with this activity; uploadSelected chooses which one receives the
     * dump response.
     */
    ResponseCallback<DumpDir> dirCallback = new UploadCFileDirCallback(this);

    ResponseCallback<DumpFile> fileCallback = new UploadCFileFileCallback(this);

    /**
     * Fetches the node list of folder nid through UploadCFileListCallback with this activity's
     * parameters.
     */
    final void loadFolderNodes(String nid) {
        // Skips queuing message 111 when one is already pending, so quick repeated loads post only
        // one loading request.
        if (!handler.hasMessages(111)) {
            handler.sendEmptyMessage(111);
        }

        // q and t are read from AppConfig on each call, so the latest values go with every
        // request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("thumb", "1");
        params.put("nid", nid);
        params.put("size", "205_205");
        params.put("skey", "name");
        params.put("preview", "1");
        params.put("cover", "1");
        params.put("q", AppConfig.getQ());
        params.put("t", AppConfig.getT());

        UploadCFileListCallback task = new UploadCFileListCallback(this, FileList.class,
                "MFile.getNodeList", params, this);
        task.execute();
    }

    /**
     * Splits the picks into folder nids and file nids and sends both in one dump request.
     */
    void uploadSelected() {
        ArrayList<String> foldersNid = new ArrayList<String>();
        ArrayList<String> filesNid = new ArrayList<String>();
        ArrayList<YunFile> selectedFileList = new ArrayList<YunFile>();

        /** Put all items to be uploaded in a list */
        selectedFileList.addAll(selectedFiles.values());
        YunFile cloudFile;
        for (Iterator<YunFile> itr = selectedFileList.iterator(); itr.hasNext(); ) {
            cloudFile = itr.next();
            if (cloudFile.isFolder()) {
                foldersNid.add(cloudFile.nid);
            } else {
                filesNid.add(cloudFile.nid);
            }
        }

        // Any file in the selection chooses fileCallback: 2 folders and 1 file use fileCallback, 2
        // folders alone use dirCallback.
        ResponseCallback callback = dirCallback;
        if ( ! filesNid.isEmpty()) {
            callback = fileCallback;
        }

        // The dialog is stored in a field rather than a local; activity and app are inherited from
        // YunActivity.
        progressDialog = app.getDialogFactory().createProgressDialog(activity, R.string.please_wait);
        progressDialog.show();

        GroupHttpHelper.dispatchDump((YunActivity)
                activity, callback, gcid, gid, foldersNid, filesNid, cloudPath);
    }

    /**
     * Same output as setPathText(currentPath).
     */
    final void updatePathText() {
        String path = currentPath;
        pathTextView.setText("");
        pathTextView.setText(rootName + path);
    }

    /**
     * showList, showEmpty, showLoading and showError each show exactly one of list, empty view,
     * loading view and status text; the animation is started or stopped only when its running
     * state needs to change.
     */
    void showList() {
        selectAllButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        statusText.setVisibility(View.GONE);
    }

    void showEmpty() {
        selectAllButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        statusText.setVisibility(View.GONE);
    }

    void showLoading() {
        selectAllButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation != null && ! loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        statusText.setVisibility(View.GONE);
    }

    void showError() {
        selectAllButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the pick count with the number of listed entries: 5 of 5 gives "deselect all" and
     * state 1. An empty folder with no picks also matches, 0 == 0, and sets state 1.
     */
    void updateSelectAllState() {
        int numFiles = selectedFiles.size();
        if (numFiles == files.size()) {
            selectAllButton.setText(R.string.deselect_all);
            selectAllState = 1;
        } else {
            selectAllButton.setText(R.string.select_all);
            selectAllState = 0;
        }

        updateUploadButton(numFiles);
    }

    /**
     * Every folder change clears the picks, so selections never span folders. At "/" the screen
     * closes; otherwise currentPath moves to PathUtils.getParentPath, parentNid comes from the
     * cache via queryPidByNid, and currentNid comes from nidByPath.
     */
    final void goBack() {
        if (currentPath.equals("/")) {
            selectedFiles.clear();
            finish();
        } else {
            selectedFiles.clear();
            
            /** Show last folder */
            currentPath = PathUtils.getParentPath(currentPath);
            parentNid = fileDao.queryPidByNid(parentNid);
            currentNid = nidByPath.get(currentPath);
            if (currentPath.equals("/")) {
                currentNid = "0";
            }

            loadFolderNodes(currentNid);
            updatePathText();
        }
    }

    /**
     * Keying by nid means two entries sharing a nid count once, leaving the size below
     * files.size() and the state at 0.
     */
    public final void selectAll() {
        selectedFiles.clear();
        for (Iterator<YunFile> iterator = files.iterator(); iterator.hasNext();) {
            YunFile cloudFile = iterator.next();
            selectedFiles.put(cloudFile.nid, cloudFile);
        }

        updateSelectAllState();
        adapter.notifyDataSetChanged();
    }

    public final void clearSelection() {
        selectedFiles.clear();
        updateSelectAllState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Assigned in onCreate from app.getFileDao(); goBack uses it to look up parent ids.
     */
    CacheDao fileDao;
    /**
     * Created with no looper argument, so messages run on the thread that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The loading view replaces the list only when no entries are shown, so a reload
                // of a filled list keeps the old entries visible.
                case 111:
                    if (files.isEmpty()) {
                        showLoading();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_group_recentfile_show_activity);
        // Stored before any view setup, so the static reference is set even if a later step
        // throws.
        instance = this;

        Intent in = getIntent();
        // The extra is written straight into the field, so a missing "curpath" leaves cloudPath
        // null: setCloudPath ignores null and does not put back the "/" default.
        cloudPath = in.getStringExtra("curpath");

        gid = in.getStringExtra("gid");
        gcid = in.getStringExtra("gcid");
        groupName = in.getStringExtra("gname");

        fileDao = app.getFileDao();

        // files must exist before the adapter is built and before the handler checks
        // files.isEmpty().
        files = new ArrayList<YunFile>();
        rootName = getResources().getString(R.string.all_files);

        statusText = (TextView) findViewById(R.id.statusText);
        pathTextView = (TextView) findViewById(R.id.pathText);
        listView = (ListView) findViewById(R.id.folderList);

        adapter = new UploadCFileAdapter(this, files, this);
        listView.setAdapter(adapter);

        /** Show a loading animation */
        ImageView loadingImageView = (ImageView) findViewById(R.id.anim_img);
        loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.no_file_layout);

        findViewById(R.id.backButton).setOnClickListener(clickListener);

        Button logoButton = (Button) findViewById(R.id.logoButton);
        logoButton.setBackgroundResource(R.drawable.striped_button_bg);
        logoButton.setOnClickListener(clickListener);

        selectAllButton = (Button) findViewById(R.id.okButton);
        selectAllButton.setText(R.string.select_all);
        selectAllButton.setBackgroundResource(R.drawable.striped_button_bg_for_txt_btn);
        selectAllButton.setOnClickListener(clickListener);

        ((TextView) findViewById(R.id.title)).setText("选择云盘文件导入到群");

        uploadButton = (Button) findViewById(R.id.cloudUploadFileButton);
        uploadButton.setOnClickListener(clickListener);

        uploadToText = (TextView) findViewById(R.id.uploadToText);
        folderNameText = (TextView) findViewById(R.id.groupNameText);
        findViewById(R.id.rightLayout).setOnClickListener(clickListener);

        setCloudPath(cloudPath);

        // Shows the root label, since currentPath still holds its "/" default here.
        updatePathText();
    }

    /**
     * Back is handled on key release and consumed by returning true, so it moves up one folder
     * through goBack instead of closing right away.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        /** Back */
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Every resume, including the return from the folder picker, refetches the list for parentNid,
     * which starts at "0".
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFolderNodes(parentNid);
    }

    /**
     * The identity check keeps a newer instance's reference from being wiped when an older one is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code leaves cloudPath and its labels unchanged.
        if (requestCode == 604 && resultCode == Activity.RESULT_OK) {
            String curPath = data.getStringExtra("select_cloud_dir");
            setCloudPath(curPath);
        }
    }
}
