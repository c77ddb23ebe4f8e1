/*
 * Lets the user browse a group's folder tree, starting at the root "/", and choose where a set of
 * group files will be moved. onCreate reads the file names, their types, the excluded folder ids,
 * the base path and the group ids from the launching Intent, wires the title bar, path bar and
 * list to shared listeners, then calls loadFolder, which queues message 111 on the handler and
 * requests the node list for the path, with the reply going to nodeListCallback. currentPath and
 * currentNid change together: going up takes the parent path and asks the group file DAO for the
 * parent id, and going down appends a name returned by a child activity. startMoveAll drops names
 * that clash with existingFiles, shows the progress dialog and sends one move request for the
 * remaining names.
 */
package com.qihoo.yunpan.group;

import android.app.Dialog;
import android.content.Intent;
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

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.adapter.SimpleFileAdapter;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述：选择群组文件移动的目标文件夹
 */
public class GFileMoveActivity extends YunActivity
{

    public static final String TAG = "GFileMoveActivity";

    /**
     * Static, so it is shared by every instance of this activity; onCreate clears it, and onResume
     * redraws the path title and clears it again only when it is set.
     */
    public static boolean needRefresh = false;

    /** 存储当前路径 */
    String currentPath;

    /** 用于显示当前路径 */
    private TextView titleView;

    private Button pathButton;

    /** ListView */
    ListView listView;

    /** ListView适配器 */
    SimpleFileAdapter fileAdapter;

    /** 适配器实体数据 */
    List<GroupFile> fileList;

    /** 暂无云空间文件 */
    TextView emptyView;

    /**
     * The three show* methods switch these between loading, list and empty states, and the footer
     * is hidden in all three.
     */
    LinearLayout loadingLayout, footerLayout;

    /**
     * Background of the loading image; only showLoading starts it, and the other two states stop
     * it if it is running.
     */
    AnimationDrawable loadingAnimation;

    /**
     * Sent as "dst_nid" in the move request parameters; onCreate sets it to the root id "0".
     */
    String destNid = "0";
    /**
     * Id of the folder on screen: onActivityResult replaces it with "select_cloud_nid" when going
     * down, and the DAO's queryPidByNid replaces it when going up.
     */
    String currentNid = "0";
    String groupId;
    String groupCid;
    String extraParam = "";
    /**
     * Cleared and refilled with dst_nid, nids and full_path before each move request is built.
     */
    Map<String, String> requestParams;
    /**
     * Names here are compared without case in filterExistingNames; null or empty means no name is
     * filtered out.
     */
    ArrayList<GroupFile> existingFiles;
    /**
     * Index into pendingNames and pendingTypes of the item being moved; startMoveAll resets it to
     * 0.
     */
    int currentIndex = 0;
    /**
     * After startMoveAll, either the lists with clashing names removed or the Intent's own lists
     * when no filtering applies.
     */
    List<String> pendingNames = null;
    List<String> pendingTypes = null;
    int fileCount;
    boolean currentIsFolder;
    String currentFileName;
    ArrayList<String> fileNames;
    ArrayList<String> fileTypes;
    boolean isMoving = false;
    String targetPath;
    // 文件夹名集合
    ArrayList<String> folderNames;
    // 基准文件夹
    String basePath;

    /** 转移中 */
    Dialog    progressDialog;

    /**
     * Receives message 111, which loadFolder posts at most once while one is still pending.
     */
    Handler handler = new GFileMoveHandler(this);

    /** 按钮点击监听器 */
    DebouncedClickListener clickListener = new GFileMoveClickListener(this);

    DebouncedItemClickListener itemClickListener = new GFileMoveItemClickListener(this);

    /**
     * Prefixed to every path shown in the title and the path button.
     */
    private String groupName;

    /**
     * 检查非法文件夹
     */
    List<GroupFile> filterExcludedFiles(List<GroupFile> files) {
        // Works on a copy, so the caller's list is left unchanged. For each id in folderNames, the
        // first file whose nid equals it is removed: files with nids a, b, c and folderNames [b]
        // give a, c.
        List<GroupFile> res = new ArrayList<GroupFile>(files);
        int len = files.size();
        // folderNames must be non-null here, because its size is read before the empty check
        // below.
        int len2 = folderNames.size();

        if (len == 0) {
            return res;
        }
        for (int j = 0; j < len2; j++) {
            String excludedFolder = folderNames.get(j);
            for (int i = 0; i < len; i++) {
                GroupFile e = files.get(i);
                if (excludedFolder.equals(e.nid)) {
                    res.remove(e);
                    // Only the first entry matching an excluded id is removed; a duplicate nid
                    // later in the list stays.
                    break;
                }
            }
        }
        return res;
    }

    /**
     * 检查重名文件
     */
    private Map<String, List<String>> filterExistingNames(List<String> names, List<String> types) {
        // Returns null when existingFiles is null or empty, which tells startMoveAll to use the
        // original lists unchanged.
        Map<String, List<String>> res = null;
        List<String> newNames = new ArrayList<String>(names);
        List<String> newTypes = new ArrayList<String>(types);
        if ((existingFiles != null && existingFiles.isEmpty()) || existingFiles == null) {
            return null;
        }
        else {
            Iterator<String> iterator1 = newNames.iterator();
            Iterator<String> iterator2 = newTypes.iterator();
            // The two lists are walked in step so that a name and its type are removed together;
            // the walk stops at the shorter list, leaving any extra tail entries in place.
            while (iterator1.hasNext() && iterator2.hasNext()) {
                String next = iterator1.next();
                // The types iterator must advance even when nothing matches, or remove() would
                // drop the wrong type.
                iterator2.next();
                for (GroupFile file : existingFiles) {
                    String name = file.getFname();
                    // Example: names [A.txt, b] with types [false, true] and an existing fname
                    // "a.TXT" leave names [b] and types [true].
                    if (next.equalsIgnoreCase(name)) {
                        iterator1.remove();
                        iterator2.remove();
                        break;
                    }
                }
            }
            res = new HashMap<String, List<String>>();
            res.put("fileNames", newNames);
            res.put("fileTypes", newTypes);
            return res;
        }
    }

    /**
     * 加载对应文件目录，刷新界面
     * 
     * @param path 路径名
     */
    void loadFolder(String path){
        // Skips posting when message 111 is already queued, so quick repeated loads do not stack
        // duplicates.
        if(!handler.hasMessages(111)){
            handler.sendEmptyMessage(111);
        }
        // The listing is fetched by path; the reply is handled by nodeListCallback.
        GroupHttpHelper.getNodeList(this, nodeListCallback, groupCid, groupId, path);
    }

    // 私有方法区---------------------------------------------------------------------
    /**
     * 获取界面
     */
    private void getActivity() {

        // Repeats onCreate's setup from the Intent and layout, but does not load a folder.
        this.requestParams = new HashMap<String, String>();
        this.fileNames = getIntent().getStringArrayListExtra("fileNames");
        this.folderNames = getIntent().getStringArrayListExtra("folderNames");
        this.fileTypes = getIntent().getStringArrayListExtra("fileType");
        this.basePath = getIntent().getStringExtra("path");
        this.groupId = getIntent().getStringExtra("gid");
        this.groupCid = getIntent().getStringExtra("gcid");
        this.groupName = getIntent().getStringExtra("gname");
        // basePath must be non-null; the id "0" is mapped to the file separator so it can be
        // joined with file names.
        if (basePath.equals("0")) {
            basePath = File.separator;
        }
        // Browsing always starts at the root, whatever basePath holds.
        currentPath = "/";
        destNid = "0";
        ((TextView) findViewById(R.id.titlebar_textview)).setText(R.string.g_choose_move_path);
        Button actionBtn1 = (Button) findViewById(R.id.titlebar_leftbutton);
        actionBtn1.setBackgroundResource(R.drawable.task_cancel);
        actionBtn1.setOnClickListener(clickListener);
        Button actionBtn2 = (Button) findViewById(R.id.titlebar_rightbutton);
        actionBtn2.setBackgroundResource(R.drawable.move_target_folder);
        actionBtn2.setOnClickListener(clickListener);

        titleView = (TextView) findViewById(R.id.path_showall);
        pathButton = (Button) findViewById(R.id.path_back_btn);
        pathButton.setOnClickListener(clickListener);
        refreshTitle();
        emptyView = (TextView) findViewById(R.id.path_empty);
        ImageView iv_loading = (ImageView) findViewById(R.id.loading_twister);
        loadingAnimation = (AnimationDrawable) iv_loading.getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        findViewById(R.id.btn_new_folder).setOnClickListener(clickListener);
        footerLayout = (LinearLayout) findViewById(R.id.show_file_footer);

        listView = (ListView) findViewById(R.id.cloud_attr_file_list);
        listView.setOnItemClickListener(itemClickListener);

        progressDialog = app.getDialogFactory().createDialog(this, R.string.progress_handling);
    }

    /**
     * 改变路径
     */
    void navigateUp() {
        // At the root, the activity ends with result code 131 and no data; below it, both the path
        // and the node id step up one level.
        if (currentPath.equals("/")) {
            Intent intent = new Intent();
            intent.putExtra("uploadPath", currentPath);
            setResult(131, null);
            finish();
        } else {
            currentPath = PathUtils.getParentPath(currentPath);
            currentNid = app.getGroupFileDao().queryPidByNid(currentNid);
            loadFolder(currentPath);
            refreshTitle();
        }
    }

    /**
     * 显示头部路径
     */
    private void showPath(String path) {
        // Shows the full group-prefixed path in the title, and the form shortened by getShortPath
        // on the back button.
        String showAllPath = groupName + path;
        this.pathButton.setText(getString(R.string.file_path_return, PathUtils.getShortPath(showAllPath)));
        this.titleView.setText(showAllPath);
    }

    /**
     * 更新当前层路径信息
     */
    final void refreshTitle() {
        String showPath2 = currentPath;
        titleView.setText(groupName + showPath2);
        pathButton.setText(getString(R.string.file_path_return, PathUtils.getShortPath(groupName + showPath2)));
    }

    /**
     * 显示空信息
     */
    void showEmptyState() {
        // Each show* method sets all four views, so exactly one of list, loading and empty is
        // visible afterwards.
        listView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示列表
     */
    void showListState() {
        listView.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示正在加载
     */
    void showLoading() {
        listView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // The isRunning check means start is only called when the animation is stopped.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 开始转移所有文件
     */
    void startMoveAll() {
        currentIndex = 0;
        isMoving = true;
        progressDialog.show();
        // A null map means no clash filtering applied, so the Intent's lists are used as they are.
        Map<String, List<String>> map = filterExistingNames(fileNames, fileTypes);
        if (map != null) {
            pendingNames = map.get("fileNames");
            pendingTypes = map.get("fileTypes");
            fileCount = pendingNames.size();
        } else {
            pendingNames = fileNames;
            pendingTypes = fileTypes;
            fileCount = fileNames.size();
        }

        // With nothing left to move, the dialog is dismissed and no request is sent.
        if (fileCount == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        if (pendingNames == null || pendingTypes == null) {
            return;
        }
        // A type string of exactly "true" marks a folder; anything else, null included, counts as
        // a file.
        currentFileName = pendingNames.get(currentIndex);
        if ("true".equals(pendingTypes.get(currentIndex))) {
            currentIsFolder = true;
        } else {
            currentIsFolder = false;
        }
        if (isMoving) {
            String filename = this.currentFileName;
            Boolean isFolder = this.currentIsFolder;
            int pos = this.fileCount;
            this.requestParams.clear();
            // Example: basePath "/" and name "a.txt" give "/a.txt/", since a trailing slash is
            // added when the item is not a folder.
            this.targetPath = this.basePath + filename;
            if (!isFolder) {
                this.targetPath += "/";
            }
            this.requestParams.put("dst_nid", this.destNid);
            this.requestParams.put("nids", filename);
            this.requestParams.put("full_path", "1");
            // moveFiles receives the group ids, a new list copied from all the filtered names and
            // extraParam, and reports to a new GFileMoveCallback.
            GroupHttpHelper.moveFiles(this, new GFileMoveCallback(this), groupCid, groupId, new ArrayList<String>(pendingNames), extraParam);
        }
    }

    /**
     * 转移下条元素
     */
    private void moveNextItem() {
        // currentIndex must be below the size of pendingNames and pendingTypes, or get throws
        // IndexOutOfBoundsException.
        this.currentFileName = this.pendingNames.get(this.currentIndex);
        if ("true".equals(this.pendingTypes.get(this.currentIndex))) {
            this.currentIsFolder = true;
        } else {
            this.currentIsFolder = false;
        }
        if (isMoving) {
            String filename = this.currentFileName;
            Boolean isFolder = this.currentIsFolder;
            int pos = this.fileCount;
            this.requestParams.clear();
            this.targetPath = this.basePath + filename;
            if (!isFolder) {
                this.targetPath += "/";
            }
            this.requestParams.put("dst_nid", this.destNid);
            this.requestParams.put("nids", filename);
            this.requestParams.put("full_path", "1");
            // This request carries fileNames as read from the Intent, not the filtered
            // pendingNames.
            GroupHttpHelper.moveFiles(this, new GFileMoveCallback(this), groupCid, groupId, fileNames, extraParam);
        }
    }

    /**
     * 转移文件
     * 
     * @param fileName 文件名
     * @param isFolder 是否文件夹
     */
    private void moveFile(String fileName, Boolean isFolder) {
        // isFolder must be non-null, since it is unboxed in the check below.
        this.requestParams.clear();
        this.targetPath = this.basePath + fileName;
        if (!isFolder) {
            this.targetPath += "/";
        }
        this.requestParams.put("dst_nid", this.destNid);
        this.requestParams.put("nids", fileName);
        this.requestParams.put("full_path", "1");
        GroupHttpHelper.moveFiles(this, new GFileMoveCallback(this), groupCid, groupId, fileNames, extraParam);
    }

    // 节点文件列表信息
    private ResponseCallback<NodeList> nodeListCallback = new GFileMoveListCallback(this);

    // 复写的方法区-----------------------------------------------------------------
    /**
     * 处理事件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 134 with RESULT_OK. data must then be non-null.
        if (requestCode == 134 && resultCode == RESULT_OK) {
            // Example: "/" plus "docs" gives "/docs", and "/docs" plus "a" gives "/docs/a"; a
            // separator is inserted only when the path does not already end with one.
            String uploadPath = data.getStringExtra("uploadPath");
            if (!currentPath.endsWith(File.separator)) {
                currentPath += (File.separator + uploadPath);
            } else {
                currentPath += uploadPath;
            }
            refreshTitle();
            // The node id is taken from the child's result before loading, so that later
            // navigation up starts from the new folder.
            currentNid = data.getStringExtra("select_cloud_nid");
            loadFolder(currentPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_file_path_select);
        // Clears a flag that an earlier instance may have left set.
        needRefresh = false;
        requestParams = new HashMap<String, String>();
        fileNames = getIntent().getStringArrayListExtra("fileNames");
        folderNames = getIntent().getStringArrayListExtra("folderNames");
        fileTypes = getIntent().getStringArrayListExtra("fileType");
        basePath = getIntent().getStringExtra("path");
        groupId = getIntent().getStringExtra("gid");
        groupCid = getIntent().getStringExtra("gcid");
        groupName = getIntent().getStringExtra("gname");
        // basePath must be present in the Intent, because equals is called on it.
        if (basePath.equals("0")) {
            basePath = File.separator;
        }
        currentPath = "/";
        destNid = "0";
        ((TextView) findViewById(R.id.titlebar_textview)).setText(R.string.g_choose_move_path);
        Button actionBtn1 = (Button) findViewById(R.id.titlebar_leftbutton);
        actionBtn1.setBackgroundResource(R.drawable.task_cancel);
        actionBtn1.setOnClickListener(clickListener);
        Button actionBtn2 = (Button) findViewById(R.id.titlebar_rightbutton);
        actionBtn2.setBackgroundResource(R.drawable.move_target_folder);
        actionBtn2.setOnClickListener(clickListener);

        titleView = (TextView) findViewById(R.id.path_showall);
        pathButton = (Button) findViewById(R.id.path_back_btn);
        pathButton.setOnClickListener(clickListener);
        refreshTitle();
        emptyView = (TextView) findViewById(R.id.path_empty);
        ImageView iv_loading = (ImageView) findViewById(R.id.loading_twister);
        loadingAnimation = (AnimationDrawable) iv_loading.getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        findViewById(R.id.btn_new_folder).setOnClickListener(clickListener);
        footerLayout = (LinearLayout) findViewById(R.id.show_file_footer);

        listView = (ListView) findViewById(R.id.cloud_attr_file_list);
        listView.setOnItemClickListener(itemClickListener);

        progressDialog = app.getDialogFactory().createDialog(this, R.string.progress_handling);

        // Loads the root listing; the UI stays as laid out until the handler and the callback
        // react.
        loadFolder(currentPath);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back at the root sets RESULT_FIRST_USER with "/" as uploadPath and lets the superclass
        // handle the key; back below the root goes up one level and consumes the key by returning
        // true.
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (currentPath.equals("/")) {
                Intent intent = new Intent();
                intent.putExtra("uploadPath", currentPath);
                setResult(RESULT_FIRST_USER, intent);
                result = super.onKeyUp(keyCode, event);
            } else {
                currentPath = PathUtils.getParentPath(currentPath);
                currentNid = app.getGroupFileDao().queryPidByNid(currentNid);
                loadFolder(currentPath);
                refreshTitle();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the title is redrawn here; the folder listing is not reloaded.
        if (needRefresh)
        {
            refreshTitle();
            needRefresh = false;
        }
    }
}
