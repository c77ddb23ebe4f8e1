/*
 * Lets the user pick a destination folder inside a group's cloud space and then move or upload the
 * items held in UploadCFileActivity.selectedFiles into it. onCreate reads the group identifiers
 * and starting folder from intent extras, shows the path and requests the folder listing through
 * GroupHttpHelper. The callback and listener objects are each built with this activity. Back walks
 * up one folder per press, looking up the parent nid in the group file DAO, and closes the screen
 * at the root. Confirm sends the selected folders and files to the folder being browsed, and the
 * static needsRefresh flag forces one reload on the next resume.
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
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.adapter.SimpleFileAdapter;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupDirActivity extends YunActivity
{

    public static String TAG = "SelectGroupDirActivity";

    ListView dirListView;
    LinearLayout loadingLayout;
    LinearLayout failLayout;
    AnimationDrawable loadingAnimation;
    TextView emptyTextView;
    SimpleFileAdapter adapter;
    List<GroupFile> groupFiles;
    /**
     * onCreate overwrites both defaults with intent extras, so they only apply until then;
     * currentDir is the folder being browsed and changes as the user moves up or down.
     */
    String currentDir = "/";
    String currentNid = "0";
    String groupCid = "";
    String groupId = "";
    /**
     * Keep the location the screen opened with; finishWithResult returns these rather than the
     * folder being browsed.
     */
    String initialDir = "";
    String initialNid = "";
    Dialog progressDialog = null;
    Handler handler = new SelectGroupDirHandler(this);
    String fromTag;

    /**
     * When set, the listing is reloaded on the next resume.
     */
    public static boolean needsRefresh = false;

    /**
     * Used by submitSelection when the selection holds only folders or is empty.
     */
    ResponseCallback<DumpDir> dirCallback = new SelectGroupDirUploadCallback(this);

    /**
     * Receives the node list for each loadDir request.
     */
    private ResponseCallback<NodeList> nodeListCallback = new SelectGroupDirListCallback(this);

    /**
     * Used by submitSelection whenever at least one selected item is a file.
     */
    ResponseCallback<DumpFile> fileCallback = new SelectGroupDirFileCallback(this);

    View.OnClickListener buttonClickListener = new SelectGroupDirClickListener(this);

    DebouncedItemClickListener itemClickListener = new SelectGroupDirItemClickListener(this);
    private Button confirmButton;
    private String groupName = "";
    private TextView pathTextView;

    /**
     * Shows the path and relabels the confirm button. The upload label is used only when the
     * screen was opened from UploadCFileActivity with a non-empty selection; otherwise the move
     * label is used. For example, a group named "Team" and a path "/docs/" give "Team/docs/",
     * which is passed through PathUtils.formatDisplayPath before it goes into the label.
     */
    private void showPath(String path)
    {
        pathTextView.setText("");
        pathTextView.setText(groupName + path);
        {
            if (fromTag != null && fromTag.equals(UploadCFileActivity.TAG) && UploadCFileActivity.selectedFiles != null && !UploadCFileActivity.selectedFiles.isEmpty()) {
                confirmButton.setText(getString(R.string.upload_here,PathUtils.formatDisplayPath(groupName + path)));
            }
            else {
                confirmButton.setText(getString(R.string.move_here,PathUtils.formatDisplayPath(groupName + path)));
            }
        }

    }


    /**
     * Message 111 is queued only if none is pending, so back-to-back loads don't stack it. The
     * request itself is always sent, whatever showProgressbar is.
     */
    final void loadDir(boolean showProgressbar, String nid)
    {
        if (showProgressbar && !handler.hasMessages(111))
        {
            handler.sendEmptyMessage(111);
        }

        GroupHttpHelper.getNodeList(this, nodeListCallback, groupCid, groupId, nid);
    }

    /**
     * Reads the same extras and binds the same views as onCreate. It does not set fromTag, so the
     * label check below depends on fromTag already holding a value.
     */
    private void initViews()
    {
        groupCid = getIntent().getStringExtra("gcid");
        groupId = getIntent().getStringExtra("gid");
        groupName = getIntent().getStringExtra("gname");
        currentDir = getIntent().getStringExtra("select_cloud_dir");
        initialDir = currentDir;
        currentNid = getIntent().getStringExtra("select_cloud_nid");
        initialNid = currentNid;
        emptyTextView = (TextView) findViewById(R.id.empty_view);

        pathTextView = (TextView) findViewById(R.id.path);
        dirListView = (ListView) findViewById(R.id.select_dir_list);
        dirListView.setOnItemClickListener(itemClickListener);

        loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.animation)).getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        failLayout = (LinearLayout) findViewById(R.id.disconnected);
        findViewById(R.id.retry).setOnClickListener(buttonClickListener);
        Button back = (Button) findViewById(R.id.btn_back);
        back.setBackgroundResource(R.drawable.menu_close_selector);
        back.setOnClickListener(buttonClickListener);
        Button menu = (Button) findViewById(R.id.btn_menu);
        menu.setBackgroundResource(R.drawable.menu_plus_selector);
        menu.setOnClickListener(buttonClickListener);
        ((TextView) findViewById(R.id.caption)).setText(R.string.select_group_folder);

        confirmButton = (Button) findViewById(R.id.confirm);
        {
            if (fromTag != null && fromTag.equals(UploadCFileActivity.TAG) && UploadCFileActivity.selectedFiles != null && !UploadCFileActivity.selectedFiles.isEmpty()) {
                confirmButton.setText(getString(R.string.upload_here, groupName + initialDir));
            }
            else {
                confirmButton.setText(getString(R.string.move_here, groupName + initialDir));
            }
        }
        confirmButton.setOnClickListener(buttonClickListener);

    }

    /**
     * Splits the selection by type. For example, two folders and one file give two folder nids and
     * one file nid, so fileCallback is used. With no selection, both lists are empty and
     * dirCallback handles the reply.
     */
    void submitSelection()
    {
        // Get collected folder and file selections.
        ArrayList<String> folderNids = new ArrayList<String>();
        ArrayList<String> fileNids = new ArrayList<String>();
        List<YunFile> files = new ArrayList<YunFile>();
        // The shared selection map may be null, and in that case nothing is added.
        if(UploadCFileActivity.selectedFiles != null){
            files.addAll(UploadCFileActivity.selectedFiles.values());
        }
        for (YunFile f : files)
        {
            if (f.isFolder())
            {
                folderNids.add(f.nid);
            }
            else
            {
                fileNids.add(f.nid);
            }
        }
        ResponseCallback callback = fileNids.isEmpty() ? dirCallback : fileCallback;
        // The dialog is kept in a field and shown before the request goes out, so it is already
        // visible when the reply arrives.
        progressDialog = app.getDialogFactory().createProgressDialog(activity, R.string.data_saving);
        // Submit the selected items to the current directory.
        progressDialog.show();
        // The destination is currentDir, the folder being browsed when confirm is pressed, not
        // initialDir.
        GroupHttpHelper.dispatchDump((YunActivity) activity, callback, groupCid, groupId, folderNids, fileNids, currentDir);
    }

    /**
     * Same as showPath but always uses currentDir. Call it after currentDir changes so the path
     * text and the confirm label match the folder.
     */
    final void refreshPath()
    {
        String path = currentDir;
        pathTextView.setText("");
        pathTextView.setText(groupName + path);
        {
            if (fromTag != null && fromTag.equals(UploadCFileActivity.TAG) && UploadCFileActivity.selectedFiles != null && !UploadCFileActivity.selectedFiles.isEmpty()) {
                confirmButton.setText(getString(R.string.upload_here,PathUtils.formatDisplayPath(groupName + path)));
            }
            else {
                confirmButton.setText(getString(R.string.move_here,PathUtils.formatDisplayPath(groupName + path)));
            }
        }
    }

    /**
     * showList, showFailure, showLoading and showEmptyState each leave exactly one of the list,
     * failure layout, loading layout or empty text visible. The animation runs only in the loading
     * state.
     */
    void showList()
    {
        dirListView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        emptyTextView.setVisibility(View.GONE);
    }

    void showFailure()
    {
        dirListView.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        emptyTextView.setVisibility(View.GONE);
    }

    private void showLoading()
    {
        dirListView.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation != null && !loadingAnimation.isRunning())
        {
            loadingAnimation.start();
        }
        emptyTextView.setVisibility(View.GONE);
    }

    void showEmptyState()
    {
        dirListView.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        emptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The result carries the starting folder and nid, not the folder the user browsed to. When
     * opened from UploadCFileActivity, the result intent names GFileListActivity as its component;
     * otherwise it is an empty intent.
     */
    final void finishWithResult()
    {
        Intent intent = new Intent();
        if (fromTag != null && fromTag.equals(UploadCFileActivity.TAG)) {
            intent = new Intent(this, GFileListActivity.class);
        }
        intent.putExtra("select_cloud_dir", initialDir);
        intent.putExtra("select_cloud_nid", initialNid);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * At the root the screen closes. Otherwise currentDir becomes its parent path and currentNid
     * becomes the parent nid stored in the group file DAO. The nid is updated before the reload
     * starts, and the path text is refreshed after the request is sent.
     */
    final void goUpOrFinish()
    {
        if (currentDir.equals("/"))
        {
            finishWithResult();
        }
        else
        {
            currentDir = PathUtils.getParentPath(currentDir);
            currentNid = app.getGroupFileDao().queryPidByNid(currentNid);
            loadDir(true, currentDir);
            refreshPath();
        }
    }

    /**
     * Handles only a RESULT_OK reply for request 134. It jumps to the returned folder and reloads
     * without the progress message; currentNid is left unchanged.
     */
    @Override
    public void onActivityResult(int req, int result, Intent data)
    {
        if (req == 134 && result == RESULT_OK)
        {
            currentDir = data.getStringExtra("select_cloud_dir");
            refreshPath();
            loadDir(false, currentDir);
        }
    }

    /**
     * fromTag is read before the confirm label is chosen, because the label check tests it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_dir);
        fromTag = getIntent().getStringExtra("from");
        groupCid = getIntent().getStringExtra("gcid");
        groupId = getIntent().getStringExtra("gid");
        groupName = getIntent().getStringExtra("gname");
        currentDir = getIntent().getStringExtra("select_cloud_dir");
        initialDir = currentDir;
        currentNid = getIntent().getStringExtra("select_cloud_nid");
        initialNid = currentNid;
        emptyTextView = (TextView) findViewById(R.id.empty_view);
        pathTextView = (TextView) findViewById(R.id.path);
        dirListView = (ListView) findViewById(R.id.select_dir_list);
        dirListView.setOnItemClickListener(itemClickListener);
        loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.animation)).getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        failLayout = (LinearLayout) findViewById(R.id.disconnected);
        findViewById(R.id.retry).setOnClickListener(buttonClickListener);

        Button back = (Button) findViewById(R.id.btn_back);
        back.setBackgroundResource(R.drawable.menu_close_selector);
        back.setOnClickListener(buttonClickListener);
        Button menu = (Button) findViewById(R.id.btn_menu);
        menu.setBackgroundResource(R.drawable.menu_plus_selector);
        menu.setOnClickListener(buttonClickListener);
        ((TextView) findViewById(R.id.caption)).setText(R.string.select_group_folder);

        confirmButton = (Button) findViewById(R.id.confirm);
        {
            // This label uses the raw initialDir; refreshPath below replaces it with the formatted
            // path.
            if (fromTag != null && fromTag.equals(UploadCFileActivity.TAG) && UploadCFileActivity.selectedFiles != null && !UploadCFileActivity.selectedFiles.isEmpty()) {
                confirmButton.setText(getString(R.string.upload_here, groupName + initialDir));
            }
            else {
                confirmButton.setText(getString(R.string.move_here, groupName + initialDir));
            }
        }
        confirmButton.setOnClickListener(buttonClickListener);
        // Shows the formatted path before the first listing request. That request asks for the
        // progress message.
        refreshPath();
        loadDir(true, currentDir);

    }

    /**
     * Back is consumed here, so it moves up one folder instead of closing the screen until the
     * root is reached.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            goUpOrFinish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A set flag triggers one silent reload of the current folder and is then cleared, so later
     * resumes don't reload again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (needsRefresh)
        {
            refreshPath();
            loadDir(false, currentDir);
            needsRefresh = false;
        }
    }

}
