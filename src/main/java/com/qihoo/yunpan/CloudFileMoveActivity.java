/*
 * Lets the user browse cloud folders and move a batch of files and folders, received through the
 * intent extras, into the folder being shown. onCreate reads the source lists and path, starts at
 * the root nid "0" and calls loadNodeList. Navigation changes currentPath, reloads through
 * loadNodeList and then calls refreshPathDisplay so the labels match. The show methods switch
 * among the list, empty, loading and message views. Moving sends one request per item: startMoving
 * filters and counts the items, moveCurrentItem sends an MFile.move request for currentIndex, and
 * moveNextOrFinish either sends the next one or closes the screen with result 131.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.adapter.YunFileAdapter;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.RecordDbHelper;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.YunFileChangeListInfo;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 移动文件
 */
@SuppressWarnings("unchecked")
public class CloudFileMoveActivity extends YunActivity {
    public static final String TAG = "FileMoveActivity";
    /**
     * 数据库操作类
     */
    CacheDao fileDao;
    private RecordDbHelper unusedDao;

    // controls
    /**
     * 移动的目标位置路径
     */
    String currentPath;
    private TextView pathView;
    ListView listView;
    /**
     * 是否刷新目标位置列表
     */
    public static boolean refreshOnResume = false;

    Button confirmButton;
    Button cancelButton;
    /**
     * "Loading"等提示文案
     */
    TextView messageView;
    AnimationDrawable loadingAnimation;
    LinearLayout loadingLayout;
    /**
     * 文件为空的提示视图
     */
    LinearLayout emptyLayout;
    /**
     * Created once during setup and kept open across all move requests of a batch; startMoving
     * shows it, and moveNextOrFinish or an empty batch dismisses it.
     */
    Dialog progressDialog;

    /**
     * 所有"文件夹"的集合
     */
    ArrayList<String> folderNames;
    /**
     * 所有文件的名称集合
     */
    ArrayList<String> fileNames;
    /**
     * 文件类型
     */
    ArrayList<String> fileTypes;
    /**
     * 源文件路径
     */
    String basePath;
    /**
     * 消息管理者
     */
    Handler handler = new FileMoveHandler(this);
    /**
     * 目标文件夹的nid
     */
    String destNid = "0";

    /**
     * 是否在进行移动操作，true的时候还能停下，变成false
     */
    boolean isMoving;
    /**
     * 要移动的文件名称
     */
    private String currentFileName;
    /**
     * 是否为文件夹
     */
    private boolean isFolder;

    /**
     * 当前选中的nid
     */
    String selectedNid = "0";

    /**
     * 上一层的nid
     */
    String parentNid = "0";

    /**
     * 移动目标的结点Map，保存了所有目标文件夹的nid
     */
    HashMap<String, String> pathNidMap = new HashMap<String, String>();

    /**
     * API name sent by moveCurrentItem and executeMove for each single-item move.
     */
    private String moveApiName = "MFile.move";

    /**
     * 移动时的参数
     */
    private Map<String, String> requestParams;
    /**
     * 目标文件路径
     */
    private String targetPath;

    String nodeName = "";
    /**
     * 点击事件触发器
     */
    DebouncedClickListener clickListener = new FileMoveClickListener(this);
    /**
     * 点击文件或文件夹触发器
     */
    DebouncedItemClickListener itemClickListener = new FileMoveItemClickListener(this);

    /**
     * Number of items to move after the filtering in startMoving; moveNextOrFinish stops once
     * currentIndex reaches it.
     */
    int totalCount;
    /**
     * 目标文件夹中的所有内容
     */
    List<YunFile> unusedFileList;
    /**
     * 目标文件夹中的非移动文件
     */
    ArrayList<YunFile> existingFiles;


    YunFileAdapter unusedHelper;
    /**
     * Position in fileNamesToMove and fileTypesToMove of the item being moved; startMoving resets
     * it to 0, and neither moveCurrentItem nor moveNextOrFinish changes it.
     */
    int currentIndex = 0;

    /**
     * Names actually sent for moving: either the filtered copy from filterExistingNames or the
     * fileNames list itself, kept index-aligned with fileTypesToMove.
     */
    List<String> fileNamesToMove = null;

    /**
     * Type flags parallel to fileNamesToMove, where the exact string "true" marks a folder.
     */
    List<String> fileTypesToMove = null;

    /**
     * 排除文件夹
     *
     * @param unologinFiles 过滤移动的文件列表
     * @return 过滤文件夹后的文件列表
     */
    List<YunFile> excludeFolders(List<YunFile> unologinFiles) {
        // Works on a copy, so the argument list is left unchanged, and removes each YunFile whose
        // nid equals an entry of folderNames; the inner break handles only the first match per
        // entry. For example, nids [5, 7, 9] with folderNames [7] give [5, 9], and an empty input
        // returns an empty copy.
        int size = unologinFiles.size();
        int len = folderNames.size();
        List<YunFile> unologinFolder = null;
        unologinFolder = new ArrayList<YunFile>(unologinFiles);
        if (size != 0) {
            for (int j = 0; j < len; j++) {
                String fname = folderNames.get(j);
                for (int i = 0; i < size; i++) {
                    YunFile yunFile = unologinFiles.get(i);
                    if (fname.equals(yunFile.nid)) {
                        unologinFolder.remove(yunFile);
                        break;
                    }
                }
            }
        }
        return unologinFolder;
    }

    /**
     * 判断文件是否已存在，剔除
     *
     * @param nameList     文件名称
     * @param typeList     文件类型
     * @return 过滤后的文件列表，没有已存在文件时为null
     */
    private Map<String, List<String>> filterExistingNames(List<String> nameList, List<String> typeList) {
        // Copies both lists so fileNames and fileTypes stay intact, then walks them in step and
        // drops a name together with its type whenever an existingFiles entry has the same name
        // ignoring case, which keeps both lists aligned by index. Example: names [a.txt, B.doc]
        // with types [t1, t2] and an existing "b.doc" become [a.txt] and [t1]. When existingFiles
        // is null or empty it returns null, and startMoving falls back to the unfiltered lists.
        List<String> fNameList = new ArrayList<String>(nameList);
        List<String> fTypeList = new ArrayList<String>(typeList);
        Map<String, List<String>> map = null;
        // 获取非移动文件列表
        if (existingFiles != null && !existingFiles.isEmpty()) {
            Iterator<String> names = fNameList.iterator();
            Iterator<String> types = fTypeList.iterator();

            while (names.hasNext() && types.hasNext()) {
                String name = names.next();
                types.next();
                for (YunFile file : existingFiles) {
                    if (name.equalsIgnoreCase(file.getFname())) {
                        names.remove();
                        types.remove();
                        break;
                    }
                }
            }
            // The map is returned whenever existingFiles had entries, even if nothing was removed;
            // startMoving reads these two keys.
            map = new HashMap<String, List<String>>();
            map.put("fileNames", fNameList);
            map.put("fileTypes", fTypeList);
        }
        return map;
    }

    /**
     * 获取目标位置数据
     *
     * @param nid 目标文件夹的nid
     */
    void loadNodeList(String nid) {
        // A 111 message is posted only if none is already queued, so quick repeated loads do not
        // stack duplicates. Both buttons are then disabled, and nothing in this method enables
        // them again.
        if (!handler.hasMessages(111)) {
            handler.sendEmptyMessage(111);
        }
        confirmButton.setEnabled(false);
        cancelButton.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", nid);
        params.put("cover", "1");
        params.put("q", AppConfig.getQid());
        params.put("t", AppConfig.getToken());
        // Listing request for the given folder nid with the account qid and token from AppConfig;
        // callers pass "0" for the root.
        new FileMoveListRequestCallback(this, FileList.class, "MFile.getNodeList", params, this).execute();
    }

    /**
     * 移动文件
     *
     * @param nids 源文件名称
     */
    private void executeMove(String nids, Boolean isFolder) {
        // 移动
        requestParams.clear();
        // Builds the same single-item move request as moveCurrentItem for a given nids value;
        // targetPath is the source path plus that value, with "/" appended for non-folders.
        targetPath = basePath + nids;
        if (!isFolder) {
            targetPath += "/";
        }
        // The shared requestParams map was cleared above, so only these three keys go with the
        // request, and the destination is destNid.
        requestParams.put("dst_nid", destNid);
        requestParams.put("nids", nids);
        requestParams.put("full_path", "1");
        new FileMoveRequestCallback(this, YunFileChangeListInfo.class, moveApiName,
                requestParams, this, nids).execute();
    }

    /**
     * 保存结点
     *
     * @param isFolder 文件还是文件夹
     */
    void saveNodeInfo(String path, String theNid, YunFileChangeListInfo rst,
                              boolean isFolder) {
        // Does nothing unless a nid is given and the response carries at least one node; only the
        // first node of node_list is stored.
        if (TextUtils.isEmpty(theNid) || rst == null || rst.data == null ||
            rst.data.node_list == null || rst.data.node_list.isEmpty()) {
            return;
        }
        Node node = rst.data.node_list.get(0);
        String fname = null;
        // For a file the cached name comes from the node itself, and a bare separator name stays a
        // separator; for a folder the caller's path is used instead.
        if (!isFolder) {
            if (!node.name.equals(File.separator)) {
                fname = node.name;
            } else {
                fname = File.separator;
            }
        } else {
            fname = path;
        }
        fileDao.updateNodeInCache(fname, theNid, node, isFolder);
    }

    /**
     * 控件初始化及事件监听
     */
    private void getActivity() {
        // Repeats the setup from onCreate (intent extras, source path, root destination, views and
        // listeners) but loads no listing; it needs the same extras, including a non-null "path".
        requestParams = new HashMap<String, String>();
        fileDao = app.getFileDao();
        unusedDao = app.getUnusedDao();
        fileNames = getIntent().getStringArrayListExtra("fileNames");
        folderNames = getIntent().getStringArrayListExtra("folderNames");
        fileTypes = getIntent().getStringArrayListExtra("fileType");
        // 源路径
        basePath = getIntent().getStringExtra("path");
        if (basePath.equals("0")) {
            basePath = File.separator;
        }
        // 默认移动到根目录
        currentPath = "/";
        destNid = "0";

        ((TextView) findViewById(R.id.app_title)).setText(R.string.move_file);
        Button v = (Button) findViewById(R.id.back);
        v.setBackgroundResource(R.drawable.move_files_back);
        v.setOnClickListener(clickListener);
        confirmButton = (Button) findViewById(R.id.upload_confirm_button);
        confirmButton.setBackgroundResource(R.drawable.download_confirm_button_bg);
        confirmButton.setOnClickListener(clickListener);
        pathView = (TextView) findViewById(R.id.upload_choose_dir);
        cancelButton = (Button) findViewById(R.id.upload_cancel_createdir_button);
        cancelButton.setOnClickListener(clickListener);

        refreshPathDisplay();

        messageView = (TextView) findViewById(R.id.message);
        ImageView loadingImage = (ImageView) findViewById(R.id.loading_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        /* 新增文件夹 */
        View createFolder = findViewById(R.id.btcreate_dir);
        createFolder.setOnClickListener(clickListener);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        progressDialog = app.getDialogHelper().createDialog(this, R.string.please_wait);
    }

    /**
     * 跳转到上一级目录
     */
    void goBack() {
        // At the root it closes the screen with result 131 and no result data. Otherwise it steps
        // currentPath up one level, reloads parentNid (forced to "0" once the root is reached) and
        // refreshes the labels.
        if (currentPath.equals("/")) {
            Intent data = new Intent();
            data.putExtra("uploadPath", currentPath);
            setResult(131, null);
            finish();
        } else {
            // 获取父节点就的是返回到父节点
            currentPath = PathUtils.getParentPath(currentPath);
            if (currentPath.equals("/")) {
                parentNid = "0";
            }
            loadNodeList(parentNid);
            refreshPathDisplay();
        }
    }

    /**
     * 更新提示语言集
     *
     * @param currentPath 当前路径
     */
    private void updatePathText(String currentPath) {
        // Labels a given path the same way refreshPathDisplay labels the field: the path view gets
        // the current-location text plus the path, and the button held in cancelButton gets
        // ok_to_move formatted with PathUtils.getPathLabel of that string.
        String currentLocation = getResources().getString(R.string.current_location);
        pathView.setText(currentLocation + currentPath);
        cancelButton.setText(getString(R.string.ok_to_move,
                PathUtils.getPathLabel(currentLocation + currentPath)));
    }

    /**
     * 设置当前复制的位置
     */
    final void refreshPathDisplay() {
        // Reads the currentPath field, so it must run after every change to it; onCreate, goBack,
        // onKeyUp, onActivityResult and onResume call it.
        String currentPath = this.currentPath;
        String currentLocation = getResources().getString(R.string.current_location);
        pathView.setText(currentLocation + currentPath);
        cancelButton.setText(getString(R.string.ok_to_move,
                PathUtils.getPathLabel(currentLocation + currentPath)));
    }

    /**
     * 显示消息提示文案
     */
    void showMessage() {
        // Each of the four show methods makes exactly one of the list, empty layout, loading
        // layout and message visible, and stops the loading animation in every state except
        // loading.
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示复制的目标列表
     */
    void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        messageView.setVisibility(View.GONE);
    }

    /**
     * 文件夹为空的时候显示
     */
    void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        messageView.setVisibility(View.GONE);
    }

    /**
     * 显示Loading状态
     */
    void showLoading() {
        // Starts the animation only when it is not already running, so repeated calls leave a
        // single running animation.
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        messageView.setVisibility(View.GONE);
    }

    /**
     * 开始循环移动,每次移动一个文件
     */
    void startMoving() {
        // Resets the batch state and shows the progress dialog before any request goes out. If
        // filtering leaves nothing to move, the dialog is dismissed, no request is sent and the
        // screen stays open.
        currentIndex = 0;
        isMoving = true;
        progressDialog.show();

        // Items whose names already exist in the target folder are dropped here; with 3 selected
        // items and one name clash, totalCount becomes 2.
        Map<String, List<String>> filterNameMap = filterExistingNames(fileNames, fileTypes);
        if (filterNameMap != null) {
            fileNamesToMove = filterNameMap.get("fileNames");
            fileTypesToMove = filterNameMap.get("fileTypes");
            totalCount = fileNamesToMove.size();
        } else {
            fileNamesToMove = fileNames;
            fileTypesToMove = fileTypes;
            totalCount = fileNames.size();
        }
        if (totalCount == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            if (fileNamesToMove != null && fileTypesToMove != null) {
                moveCurrentItem();
            }
        }
    }

    /**
     * 移动当前被选中的文件,会循环调用.
     */
    final void moveCurrentItem() {
        // Reads the name and flag at currentIndex, so currentIndex must be below the list size.
        // Only the exact string "true" marks a folder; anything else, including null, counts as a
        // file.
        currentFileName = fileNamesToMove.get(currentIndex);
        String flag = fileTypesToMove.get(currentIndex);
        if ("true".equals(flag)) {
            isFolder = true;
        } else {
            isFolder = false;
        }
        // Once isMoving has been cleared, no request is sent and the chain of moves stops here.
        if (isMoving) {
            final String filePath = currentFileName;
            final Boolean isFolder = CloudFileMoveActivity.this.isFolder;
            final int countForeach = totalCount;
            // 移动
            requestParams.clear();
            // Same target-path rule as executeMove: the source path plus the name, with "/" added
            // for files. The name itself is sent as the nids value, together with destNid and
            // full_path.
            targetPath = basePath + filePath;
            if (!isFolder) {
                targetPath += "/";
            }
            requestParams.put("dst_nid", destNid);
            requestParams.put("nids", filePath);
            requestParams.put("full_path", "1");
            new FileMoveRequestCallback(CloudFileMoveActivity.this,
                    YunFileChangeListInfo.class, moveApiName, requestParams,
                    CloudFileMoveActivity.this, filePath).execute();
        }
    }

    /**
     * 继续移动或者移动完毕，关闭对话框并关闭当前页面.
     */
    void moveNextOrFinish() {
        // Sends the next request while items remain and the batch is still running. Otherwise it
        // closes the dialog, sets result 131, shows the success toast and finishes. Clearing
        // isMoving also takes this finishing branch.
        if (currentIndex < totalCount && isMoving) {
            // 继续移动
            moveCurrentItem();
        } else {
            // 移动完毕
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // 返回刷新主界面
            setResult(131, null);
            ToastUtils.show(this, R.string.move_success);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request 134 returning RESULT_OK by appending the returned uploadPath folder name
        // to currentPath, adding a separator unless the path already ends with one: "/" plus
        // "docs" gives "/docs", and "/docs" plus "a" gives "/docs/a". The nid from
        // select_cloud_nid is then listed.
        if (requestCode == 134 && resultCode == RESULT_OK) {
            String folderName = data.getStringExtra("uploadPath");
            String endStr = File.separator;
            if (!currentPath.endsWith(endStr))
                currentPath = currentPath + File.separator + folderName;
            else
                currentPath = currentPath + folderName;
            refreshPathDisplay();
            selectedNid = data.getStringExtra("select_cloud_nid");
            loadNodeList(selectedNid);
        }
    }

    /**
     * 初始化控件并加载根目录列表
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resets the static refreshOnResume flag, which all instances share, before setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_move_activity);
        refreshOnResume = false;
        requestParams = new HashMap<String, String>();
        fileDao = app.getFileDao();
        unusedDao = app.getUnusedDao();
        fileNames = getIntent().getStringArrayListExtra("fileNames");
        folderNames = getIntent().getStringArrayListExtra("folderNames");
        fileTypes = getIntent().getStringArrayListExtra("fileType");
        // 源路径
        basePath = getIntent().getStringExtra("path");
        // The "path" extra must be present because equals is called on it; the value "0" is mapped
        // to the separator, so targets built from it start at the root.
        if (basePath.equals("0")) {
            basePath = File.separator;
        }
        // 默认移动到根目录
        currentPath = "/";
        destNid = "0";

        ((TextView) findViewById(R.id.app_title)).setText(R.string.move_file);
        Button v = (Button) findViewById(R.id.back);
        v.setBackgroundResource(R.drawable.move_files_back);
        v.setOnClickListener(clickListener);
        confirmButton = (Button) findViewById(R.id.upload_confirm_button);
        confirmButton.setBackgroundResource(R.drawable.download_confirm_button_bg);
        confirmButton.setOnClickListener(clickListener);
        pathView = (TextView) findViewById(R.id.upload_choose_dir);
        cancelButton = (Button) findViewById(R.id.upload_cancel_createdir_button);
        cancelButton.setOnClickListener(clickListener);

        refreshPathDisplay();

        messageView = (TextView) findViewById(R.id.message);
        ImageView loadingImage = (ImageView) findViewById(R.id.loading_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        /* 新增文件夹 */
        View createFolder = findViewById(R.id.btcreate_dir);
        createFolder.setOnClickListener(clickListener);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        progressDialog = app.getDialogHelper().createDialog(this, R.string.please_wait);
        // Initial listing of the root, since destNid is "0" at this point.
        loadNodeList(destNid);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back at the root records result 1 with the current path as uploadPath and leaves the key
        // to the default handling. Below the root it consumes the key, moves currentPath up one
        // level and lists the parent nid looked up in pathNidMap, forced to "0" at the root; a
        // path missing from the map yields a null nid.
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (currentPath.equals("/")) {
                Intent intent = new Intent();
                intent.putExtra("uploadPath", currentPath);
                setResult(1, intent);
                ret = super.onKeyUp(keyCode, event);
            } else {
                currentPath = PathUtils.getParentPath(currentPath);
                String id = pathNidMap.get(currentPath);
                if (currentPath.equals("/")) {
                    id = "0";
                }
                loadNodeList(id);
                refreshPathDisplay();
                ret = true;
            }
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When another screen has set the static refreshOnResume flag, the path labels are redrawn
        // once and the flag is cleared, so later resumes skip this step.
        if (refreshOnResume) {
            refreshPathDisplay();
            refreshOnResume = false;
        }
    }
}
