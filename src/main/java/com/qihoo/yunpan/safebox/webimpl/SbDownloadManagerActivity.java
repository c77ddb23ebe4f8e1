/*
 * Lists the download directory's files newest first and lets the user open, multi-select, export
 * or delete them. Selection changes in the DownloadedAdapter run updateTask, a SelectionUpdater,
 * which shows or hides the bottom menu through setBottomMenuVisible. Export starts a directory
 * chooser. Its result arrives in onActivityResult and is passed to the download manager.
 * actionPerformed handles the export-completed action and the menu's select-all and cancel
 * actions. The activity registers as the manager's listener in onCreate and unregisters in
 * onDestroy. refreshList is the shared reload path after a delete, a pull refresh or a missing
 * file.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.config.Constants;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.music.MusicPlayActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.fragment.AlbumHost.CloudSaveDialog;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class SbDownloadManagerActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener
{
    /**
     * Package-visible for SelectionUpdater. It is null until initViews runs.
     */
    DownloadedAdapter adapter;

    /**
     * Built with the instance. It is given to the adapter as its selection callback and is also
     * run directly by refreshList.
     */
    private Runnable updateTask = new SelectionUpdater(this);

    private CoreManager manager;

    /**
     * Latest listing. initViews shares this array with the adapter, while refreshList gives the
     * adapter a separately listed array.
     */
    private File[] files;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadmanager);
        manager = CoreManager.getInstance();
        // Actions from the download manager arrive in actionPerformed.
        manager.getDownloadManager().addActionListener(this);
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering is skipped once the core manager reports that it has been released.
        if (manager != null && !manager.isReleased())
        {
            manager.getDownloadManager().removeActionListener(this);
        }
    }

    private void initViews()
    {
        ViewGroup rootLayout = (ViewGroup) this.findViewById(R.id.rootLayout);
        this.findViewById(R.id.left_zone).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.title)).setText(R.string.more_download);

        pullList = (PullToRefreshListView) findViewById(R.id.downloadList);
        pullList.setOnRefreshListener(new PullRefreshListener(this));

        // The adapter and the empty view go on the inner ListView, not on the pull-to-refresh
        // wrapper.
        listView = (ListView) pullList.getRefreshableView();
        listView.setEmptyView(findViewById(R.id.empty_view));

        files = listDownloadedFiles();
        adapter = new DownloadedAdapter(this, files, updateTask);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        bottomMenu = new MultiMenu(this);
        bottomMenu.setVisibility(View.GONE);
        rootLayout.addView(bottomMenu);
    }

    /**
     * Static, so openSbLocalFile can build its playlist from the same newest-first listing without
     * an activity.
     */
    private static File[] listDownloadedFiles()
    {
        File downLoadedFile = new File(Constants.getDownloadDir());
        File[] filelist = downLoadedFile.listFiles();
        // File.listFiles returns null when the directory is missing or unreadable. An empty array
        // lets every caller loop without a null check.
        if (filelist == null)
        {
            filelist = new File[0];
        }
        else
        {
            Arrays.sort(filelist, new FileTimeComparator());
        }
        return filelist;
    }

    /**
     * The adapter's setData notifies the list. updateTask then brings the menus in line with the
     * selection, which can still hold files that are no longer listed.
     */
    final void refreshList()
    {
        files = listDownloadedFiles();
        adapter.setData(listDownloadedFiles());
        updateTask.run();
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_zone:
                finish();
                activityFinishAnimation(this);
                break;
            case R.id.btnExport:
            {
                // The chosen directory comes back later in onActivityResult.
                if (adapter.getCheckedFile().isEmpty())
                {
                    CommonUtils.showToast(this, R.string.export_no_file);
                }
                else
                {
                    DownloadedListActivity.chooseExportDir(this);
                }
            }
                break;
            case R.id.btnDelete:
            {
                // Removing through the iterator keeps the HashSet loop free of
                // ConcurrentModificationException. The set ends up empty whatever delete returned,
                // and refreshList then reloads the list and updates the menus.
                HashSet<File> ts = adapter.getCheckedFile();
                Iterator<File> iter = ts.iterator();
                while (iter.hasNext())
                {
                    File f = iter.next();
                    f.delete();
                    iter.remove();
                }
                refreshList();
            }
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // 选择导出目录后返回
            case 604:
            {
                if (resultCode == RESULT_OK)
                {
                    String targetFolder = data
                            .getStringExtra("select_cloud_dir");
                    File saveDir = new File(targetFolder);
                    // The target must be writable. The same CloudSaveDialog goes to exportFiles as
                    // its listener and, through UploadConfirmListener, backs the progress dialog's
                    // button.
                    if (saveDir.canWrite())
                    {
                        CloudSaveDialog confirmListener = new CloudSaveDialog();
                        // The progress dialog stays up until actionPerformed handles the
                        // export-completed action.
                        setProgressDialogVisibility(true, new UploadConfirmListener(this,
                                confirmListener));
                        ArrayList<String> fs = new ArrayList<String>();
                        for (File f : adapter.getCheckedFile())
                        {
                            fs.add(f.getAbsolutePath());
                        }
                        CoreManager.getInstance().getDownloadManager().exportFiles(targetFolder, fs, confirmListener);
                    }
                    else
                    {
                        CommonUtils.showToast(this, R.string.file_save_error);
                    }
                }
            }
                break;
            default:
                break;
        }
    }

    MultiMenu bottomMenu;

    MultiTopMenu topMenu;

    final void setBottomMenuVisible(boolean visible)
    {
        // Returns early when the menu is already in the requested state, so repeated selection
        // updates do not rebuild it. Showing creates a new top menu and a bottom view whose export
        // and delete buttons call this activity's onClick.
        if ((visible && bottomMenu.getVisibility() == View.VISIBLE)
                || (!visible && bottomMenu.getVisibility() == View.GONE))
        {
            return;
        }
        if (visible)
        {
            topMenu = new MultiTopMenu(this, this);
            bottomMenu.setTopMenu(topMenu);
            View bottomView = View.inflate(this, R.layout.downloaded_bottom_pop, null);
            bottomView.findViewById(R.id.btnExport).setOnClickListener(this);
            bottomView.findViewById(R.id.btnDelete).setOnClickListener(this);
            bottomMenu.setBottomView(bottomView);
            bottomMenu.show((Animation.AnimationListener) null);
        }
        else
        {
            bottomMenu.hide(new MenuHideAnimationListener(this));
        }
    }

    private ListView listView;

    PullToRefreshListView pullList;

    /**
     * Clears targets, then adds the absolute paths of music-type files in the given order.
     */
    private static void collectMediaPaths(File[] children, ArrayList<String> targets)
    {
        targets.clear();
        if (children == null || children.length == 0)
        {
            return;
        }
        for (int i = 0; i < children.length; i++)
        {
            File f = children[i];
            String path = f.getAbsolutePath();
            String def = FileTypeUtils.getExtension(path);
            if (FileTypeUtils.isTypeOf(FileTypeUtils.MUSIC_TYPES, def))
            {
                targets.add(path);
            }
        }
    }

    /**
     * A music file opens in MusicPlayActivity with all downloaded music files as the playlist.
     * Example: for the listing [b.mp3, a.txt, c.mp3], opening c.mp3 sends pathList [b.mp3, c.mp3]
     * and curPos 1. Every other type goes to FileTypeUtils.openFile.
     */
    public static void openSbLocalFile(Context context, String nodePath)
    {
        String def = FileTypeUtils.getExtension(nodePath);
        if (FileTypeUtils.isTypeOf(FileTypeUtils.MUSIC_TYPES, def))
        {
            try
            {
                ArrayList<String> list = new ArrayList<String>();
                File[] children = listDownloadedFiles();
                collectMediaPaths(children, list);
                if (list.size() == 0)
                {
                    CommonUtils.showToast(context, R.string.unknown_err);
                    return;
                }
                int curPos = list.indexOf(nodePath);
                Intent intent = new Intent();
                intent.setClass(context, MusicPlayActivity.class);
                intent.setAction("com.qihoo.yunpan.music.MusicPlayActivity.ACTION_NO_SHARE_DOWNLOAD");
                intent.putExtra("curPos", curPos);
                intent.putExtra("pathList", list);
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                // Any failure while building or starting the intent is printed, and nothing is
                // opened.
                e.printStackTrace();
            }
            return;
        }
        FileTypeUtils.openFile(context, nodePath, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

	@Override
	public Object actionPerformed(int actionId, Object... data)
	{
        String msg = null;
        Object retObject;
        switch (actionId)
        {
            // 全选或取消全选
            case 406323216:
                // With 3 of 3 files checked this clears all; with 2 of 3 it checks all.
                if (adapter.getCheckedSize() == adapter.getCount())
                {
                    adapter.clearAll();
                }
                else
                {
                    adapter.selectAll();
                }
                retObject = true;
                break;
            // 取消选择
            case 406323215:
                adapter.clearAll();
                retObject = true;
                break;
            // 导出完成
            case 131072013:
            {
                setProgressDialogVisibility(false, null);
                // data[0] holds a count as text. Null is a failure, 0 means all failed, and a
                // count equal to the checked size is full success, which clears the selection and
                // hides the menu. Any other count is reported as failed. Example: with 3 checked,
                // "3" succeeds and "2" shows export_failed.
                msg = data[0] == null ? null : String.valueOf(data[0]);
                String targetFileName = String.valueOf(data[1]);
                retObject = true;
                if (msg == null)
                {
                    // 复制文件出错啦!
                    CommonUtils.showToast(this, R.string.export_failed);
                    break;
                }
                int flag = Integer.valueOf(msg);
                if (flag == 0)
                {
                    CommonUtils.showToast(this, R.string.export_all_failed);
                }
                else if (flag == adapter.getCheckedSize())
                {
                    adapter.clearAll();
                    setBottomMenuVisible(false);
                    CommonUtils.showToast(this, getString(R.string.export_save_to, targetFileName));
                }
                else
                {
                    // 复制文件出错啦!
                    CommonUtils.showToast(this, R.string.export_failed);
                }
            }
                break;
            default:
                retObject = ResultCodes.NOT_HANDLED;
                break;
        }
        return retObject;
	}
	
}
