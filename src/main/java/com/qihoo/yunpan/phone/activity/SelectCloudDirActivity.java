/*
 * Lets the user pick a cloud folder as the target of an upload, move or save, chosen by the intent
 * action, and returns that folder to the caller. onCreate registers this activity with the cloud
 * file manager and the location bar, then calls navigateTo on the starting node. Each navigation
 * sets the confirm label, shows the loading state, trims and extends nodePath, and asks the
 * manager to load the node's children through dataListener. Callbacks arriving in actionPerformed
 * navigate, show a network error or start folder creation. currentNode and nodePath together
 * describe the position, and submitResult returns both.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.UploadActionCallback;
import com.qihoo.yunpan.phone.fragment.delete.CreateFolderTask;
import com.qihoo.yunpan.phone.helper.adapter.FolderListAdapter;
import com.qihoo.yunpan.phone.widget.LocationBarView;

import java.util.ArrayList;

/**
 * @description 选择云盘目录
 */
public class SelectCloudDirActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, UploadActionCallback
{
    /**
     * Intent actions are compared with getIntent().getAction() in initViews and navigateTo to
     * choose the title, notice and confirm label; any other action falls back to the generic
     * select texts.
     */
    public static final String ACTION_UPLOAD = "com.qihoo.yunpan.phone.activity.ACTION_UPLOAD";
    
    public static final String ACTION_MOVE = "com.qihoo.yunpan.phone.activity.ACTION_MOVE";
    
    public static final String ACTION_SAVE = "com.qihoo.yunpan.phone.activity.ACTION_SAVE";
    
    ListView folderList;
    
    TextView errorView;
    
    LinearLayout progressBar;
    
    /**
     * Starts at the root and is replaced by the "node" extra when the caller passes one.
     */
    FileNode currentNode = FileNode.ROOT_NODE;
    
    private TextView emptyView;
    
    private AnimationDrawable loadingAnimation;
    
    private LinearLayout progressLayout;
    
    /**
     * Delay in milliseconds before showProgressTask runs after the Progress state is entered.
     */
    private final int progressDelay = 500;
    
    private LocationBarView locationBar;
    
    private Button confirmButton;
    
    /**
     * Breadcrumb from the root to currentNode, shown by the location bar; after each navigateTo
     * its last element is the node navigated to.
     */
    private ArrayList<FileNode> nodePath = new ArrayList<FileNode>();
    
    CoreManager cloudManager;
    
    FolderListAdapter dirAdapter;
    
    /**
     * Receives the loadChildren results for the node being shown.
     */
    ResultCallback dataListener = new SelectCloudDirCallback(this);
    
    private final Runnable showProgressTask = new HideViewRunnable(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.select_cloud_dir);
        ViewUtils.initWindow(this);
        // Optional starting folder; when present, the path to it is fetched first so the
        // breadcrumb starts complete rather than at the root alone.
        FileNode node = (FileNode)getIntent().getSerializableExtra("node");
        if (node != null)
        {
            currentNode = node;
            nodePath = CoreManager.getInstance().getCloudFileManager().getPathTo(currentNode);
        }
        cloudManager = CoreManager.getInstance();
        // Paired with removeListener in onDestroy.
        cloudManager.getCloudFileManager().addListener(this);
        initViews();
        navigateTo(currentNode);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The manager listener is removed only while the manager is not released; the location bar
        // listener is removed in every case.
        if (cloudManager != null && !cloudManager.isReleased())
        {
            cloudManager.getCloudFileManager().removeListener(this);
        }
        locationBar.removeListener(this);
    }
    
    /**
     * Makes node the current folder: sets the confirm label for the intent action, shows the
     * loading state, rewrites nodePath and requests the node's children. Used for the first node,
     * list taps, location bar jumps and goUp.
     */
    void navigateTo(FileNode node)
    {
        Intent intent = getIntent();
        if (ACTION_MOVE.equals(intent.getAction()))
        {
            if (node == FileNode.ROOT_NODE)
            {
                confirmButton.setText(getString(R.string.move_cur_dir, getString(R.string.yunpan_root_dir)));
            } else
            {
                confirmButton.setText(getString(R.string.move_cur_dir, node.name));
            }
        } else if (ACTION_SAVE.equals(intent.getAction()))
        {
            if (node == FileNode.ROOT_NODE)
            {
                confirmButton.setText(getString(R.string.group_save_cur_dir, getString(R.string.yunpan_root_dir)));
            } else
            {
                confirmButton.setText(getString(R.string.group_save_cur_dir, node.name));
            }
        } else
        {
            if (node == FileNode.ROOT_NODE)
            {
                confirmButton.setText(getString(R.string.select_cur_dir, getString(R.string.yunpan_root_dir)));
            } else
            {
                confirmButton.setText(getString(R.string.select_cur_dir, node.name));
            }
        }
        
        currentNode = node;
        showViewState(SelectCloudDirState.Progress);
        // Cut the path back to the node if it is already in it
        for (int i = 0; i < nodePath.size(); i++)
        {
            if (nodePath.get(i).nid.compareTo(node.nid) == 0)
            {
                // Nodes match by nid, not by object identity. Example: with path [root, A, B, C]
                // and node A found at index 1, removeCount is 3, leaving [root]; A is then
                // re-added below, so revisiting a node never duplicates it.
                int removeCount = nodePath.size() - i;
                for (int j = 0; j < removeCount; j++)
                {
                    nodePath.remove(nodePath.size() - 1);
                }
                break;
            }
        }
        
        // Appended whether or not it was found, so a child tap extends the path by one entry.
        nodePath.add(node);
        locationBar.setPath(nodePath);
        // Results are delivered to dataListener, not returned here.
        cloudManager.getCloudFileManager().loadChildren(dataListener, node, false, true);
    }
    
    private void initViews()
    {
        locationBar = (LocationBarView)findViewById(R.id.location_bar);
        locationBar.addListener(this);
        folderList = (ListView)findViewById(R.id.lv_select_folderlist);
        folderList.setOnItemClickListener(this);
        dirAdapter = new FolderListAdapter(this);
        folderList.setAdapter(dirAdapter);
        
        emptyView = (TextView)findViewById(R.id.empty);
        // The loading image's background must be an AnimationDrawable; showViewState starts and
        // stops it.
        loadingAnimation = (AnimationDrawable)((ImageView)findViewById(R.id.progressBarLoading)).getBackground();
        progressLayout = (LinearLayout)findViewById(R.id.progressLayout);
        progressBar = (LinearLayout)findViewById(R.id.progress);
        errorView = (TextView)findViewById(R.id.error);
        confirmButton = (Button)findViewById(R.id.btnOK);
        confirmButton.setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.title);
        TextView notice = (TextView)findViewById(R.id.notice);
        Intent intent = getIntent();
        if (ACTION_UPLOAD.equals(intent.getAction()))
        {
            title.setText(R.string.select_dir);
            // The upload notice depends on the boolean extra "isFromFile", which defaults to
            // false.
            notice.setText(intent.getBooleanExtra("isFromFile", false) ? R.string.upload_notice_file : R.string.upload_notice);
        } else if (ACTION_MOVE.equals(intent.getAction()))
        {
            title.setText(R.string.move2dir);
            notice.setText(R.string.move_notice);
        } else if (ACTION_SAVE.equals(intent.getAction()))
        {
            title.setText(R.string.group_save2dir);
            notice.setText(R.string.group_save_notice);
        } else
        {
            title.setText(R.string.select_dir);
            ViewUtils.setVisibility(notice, View.GONE);
        }
        
        findViewById(R.id.btnCancel).setOnClickListener(this);
        // Taps on the surrounding frame close the activity in the same way as Cancel.
        findViewById(R.id.frame).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnOK:
                submitResult();
                break;
            case R.id.btnCancel:
            case R.id.frame:
            {
                finish();
                ActivityBase.activityTransferNoAnimation(this);
            }
                break;
            case R.id.right_btn:
                // This id has no case in actionPerformed, so it reaches performAction, which
                // starts a CreateFolderTask inside currentNode.
                actionPerformed(406323206);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        FileNode node = dirAdapter.getFolderAt(position);
        
        // Only entries whose type is 1 are entered; taps on any other entry are ignored.
        if (node.type == 1)
        {
            currentNode = node;
            navigateTo(node);
        }
    }
    
    @Override
    public Object actionPerformed(int actionId, Object... params)
    {
        switch (actionId)
        {
            case 65732611:
                // params[0] must be a FileNode; a node already in nodePath truncates the path back
                // to it.
                navigateTo((FileNode)params[0]);
                return true;
            case 65994753:
            {
                showViewState(SelectCloudDirState.NetError);
                return true;
            }
            default:
                Object result = performAction(actionId);
                // Returns true whatever performAction yields, including ResultCodes.UNHANDLED.
                return result == Boolean.TRUE ? true : true;
        }
    }
    
    private final Object performAction(int actionId)
    {
        Object result = ResultCodes.UNHANDLED;
        // A new listener is built on each call and handed to the task.
        final SelectCloudDirSelectListener listener = new SelectCloudDirSelectListener(this);
        switch (actionId)
        {
            case 406323206:
                new CreateFolderTask(this, currentNode, cloudManager, listener).start();
                result = true;
                break;
        }
        
        return result;
    }
    
    /**
     * Replaces the adapter's contents and posts ScrollToTopRunnable to the list, so it runs after
     * the list has taken the new data; does nothing before initViews has created the adapter.
     */
    void setFolderList(ArrayList<FileNode> folders)
    {
        if (dirAdapter != null)
        {
            dirAdapter.setFolders(folders);
            folderList.post(new ScrollToTopRunnable(this));
        }
    }
    
    /**
     * Sets all five views to GONE first and then shows the one matching newState, so two states
     * never show together. The loading animation runs only in Progress and is stopped in each of
     * the other handled states.
     */
    void showViewState(SelectCloudDirState newState)
    {
        ViewUtils.setVisibility(emptyView, View.GONE);
        ViewUtils.setVisibility(errorView, View.GONE);
        ViewUtils.setVisibility(progressLayout, View.GONE);
        ViewUtils.setVisibility(folderList, View.GONE);
        ViewUtils.setVisibility(progressBar, View.GONE);
        if (newState == SelectCloudDirState.List)
        {
            ViewUtils.setVisibility(folderList, View.VISIBLE);
            if (loadingAnimation != null)
            {
                if (loadingAnimation.isRunning())
                {
                    loadingAnimation.stop();
                }
            }
        } else if (newState == SelectCloudDirState.Progress)
        {
            // progressLayout becomes visible at once, while showProgressTask is posted on
            // progressBar to run progressDelay (500 ms) later.
            progressBar.postDelayed(showProgressTask, progressDelay);
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null)
            {
                if (!loadingAnimation.isRunning())
                {
                    loadingAnimation.start();
                }
            }
        } else if (newState == SelectCloudDirState.Empty)
        {
            emptyView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null)
            {
                if (loadingAnimation.isRunning())
                {
                    loadingAnimation.stop();
                }
            }
        } else if (newState == SelectCloudDirState.NetError)
        {
            ViewUtils.setVisibility(errorView, View.VISIBLE);
            if (loadingAnimation != null)
            {
                if (loadingAnimation.isRunning())
                {
                    loadingAnimation.stop();
                }
            }
        }
    }
    
    /**
     * 确定并返回
     */
    private void submitResult()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller gets the chosen node under "node" and the breadcrumb joined by
        // CacheNamer.joinPath under "fileName".
        bundle.putSerializable("node", currentNode);
        bundle.putString("fileName", CacheNamer.joinPath(nodePath));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        ActivityBase.activityTransferNoAnimation(this);
    }
    
    /**
     * Returns false only when currentNode has nid "0", which lets onBackPressed close the
     * activity. Otherwise it navigates to the second-to-last breadcrumb entry; with fewer than two
     * entries it still returns true, so Back leaves the page open.
     */
    private boolean goUp()
    {
        if (!"0".equals(currentNode.nid))
        {
            if (nodePath.size() >= 2)
            {
                FileNode node = nodePath.get(nodePath.size() - 2);
                navigateTo(node);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void onBackPressed()
    {
        if (!goUp())
        {
            finish();
            ActivityBase.activityTransferNoAnimation(this);
        }
    }
}
