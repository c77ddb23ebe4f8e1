/*
 * Drives the toolbar and popup menu of an image viewer hosted by a Gallery, acting on the item
 * held in currentFile. Touches on the send, path, wallpaper and delete buttons swap pressed
 * visuals on ACTION_DOWN and act on ACTION_UP. Actions that need a local copy start a download and
 * record pendingAction, and the DownloadListener callbacks finish that action when the current
 * image's download completes. showItem sets currentFile and queues display work on the gallery.
 * Deletion runs through a confirmation dialog, then either local DAO removal or a server request;
 * removal prunes the app-wide file lists, refreshes the model, broadcasts the deletion and deletes
 * the local copy.
 */
package com.qihoo.yunpan.logic;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.media.Gallery;
import com.qihoo.media.ImageItem;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.FileDao3;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.GroupHttpApi;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.trans.GDownloadedFrag;
import com.qihoo.yunpan.group.util.FileFilter;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.service.DownloadListener;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.LocalFileUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.view.menu.ActionMenu2;
import com.qihoo.yunpan.view.menu.ActionMenuItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片浏览器Action Bar响应逻辑
 */
public final class BrowseImageLogic implements View.OnTouchListener, DownloadListener
{
    /**
     * Popup menu opened from the menu button; each item's first constructor argument is its id:
     * open 0, download 1, delete 2, reload 3. Clicks go to a MenuItemClickListener.
     */
    private ActionMenu2 popupMenu = null;

    /**
     * Icons that onTouch swaps to a pressed drawable on ACTION_DOWN and back on ACTION_UP.
     */
    private ImageView menuIcon = null;
    private ImageView sendIcon = null;
    private ImageView wallpaperIcon = null;
    private ImageView pathIcon = null;
    private ImageView deleteIcon = null;

    /**
     * Labels turned white on press and reset to the menu font colour on release.
     */
    private TextView menuLabel = null;
    private TextView sendLabel = null;
    private TextView wallpaperLabel = null;
    private TextView pathLabel = null;
    private TextView deleteLabel = null;

    /**
     * Toolbar buttons whose raw touches are handled in onTouch; deleteButton is package-visible
     * and is briefly disabled while the delete dialog is built and shown.
     */
    private LinearLayout menuButton = null;
    private LinearLayout sendButton = null;
    private LinearLayout wallpaperButton = null;
    private LinearLayout pathButton = null;
    LinearLayout deleteButton = null;

    /**
     * Its clicks are handled by a MoreButtonClickListener bound to this logic.
     */
    private Button moreButton;
    /**
     * Package-visible header and footer bars, both hidden at construction.
     */
    LinearLayout headerLayout;
    LinearLayout footerLayout;

    TextView titleText;
    TextView subtitleText;

    // 当前图片是否加载完毕
    private boolean loaded = false;

    /**
     * 加载对话框
     */
    Dialog progressDialog;

    /**
     * 下载进度条
     */
    ProgressBar progressBar;

    /**
     * 删除确定框
     */
    Dialog deleteDialog = null;

    private final String TAG = "BrowseImageLogic";

    /**
     * Nids of every download started here, appended by addPendingNid; repeated downloads of one
     * file add repeated entries.
     */
    public ArrayList<String> pendingNids = new ArrayList<String>();

    /**
     * Hosting viewer; every view lookup, dialog, toast, broadcast and queued task goes through it,
     * and many entry points return early when it is null.
     */
    final Gallery gallery;

    /**
     * 当前的数据项
     */
    ImageItem currentFile;

    // 图片的位置和总数量
    private int position;
    /**
     * position and total hold the index and count last passed to showItem with a non-empty nid.
     */
    private int total;

    // 上一次点击事件发生的时间
    long lastClickTime;

    private Object lock = new Object();

    /**
     * 上一次点击按钮
     */
    int pendingAction;

    /**
     * 构造函数，需要一个Gallery的引用
     *
     * @param content 引用
     */
    public BrowseImageLogic(final Gallery content)
    {
        // With a null gallery nothing below runs, so the menu, dialog and every view field stay
        // null.
        this.gallery = content;
        if(gallery != null)
        {
            // Items are added in the order open, delete, download, reload, while their ids follow
            // open 0, download 1, delete 2, reload 3.
            final ActionMenuItem openItem = new ActionMenuItem(0, getString(R.string.openfile), this.gallery.getResources().getDrawable(R.drawable.tb_open_selector));
            final ActionMenuItem deleteItem = new ActionMenuItem(2, getString(R.string.menu_delete), this.gallery.getResources().getDrawable(R.drawable.tb_delete_selector));
            final ActionMenuItem menuDownloadItem = new ActionMenuItem(1, getString(R.string.download), this.gallery.getResources().getDrawable(R.drawable.slt_tb_download));
            final ActionMenuItem menuReloadItem = new ActionMenuItem(3, getString(R.string.reload), this.gallery.getResources().getDrawable(R.drawable.slt_tb_reload));
            popupMenu = new ActionMenu2(gallery, (byte) 0);
            popupMenu.addItem(openItem);
            popupMenu.addItem(deleteItem);
            popupMenu.addItem(menuDownloadItem);
            popupMenu.addItem(menuReloadItem);
            popupMenu.setOnItemClickListener(new MenuItemClickListener(this, this.gallery));
            moreButton = ((Button) findViewById(R.id.moreButton));
            moreButton.setOnClickListener(new MoreButtonClickListener(this));
            // Please-wait dialog shown when a download or server delete starts; the download
            // callbacks dismiss it.
            progressDialog = this.gallery.app.getNetworkHelper().createProgressDialog(this.gallery, R.string.please_wait);

            headerLayout = (LinearLayout) findViewById(R.id.header);
            headerLayout.setVisibility(View.GONE);
            footerLayout = ((LinearLayout) findViewById(R.id.footer));
            footerLayout.setVisibility(View.GONE);

            titleText = ((TextView) findViewById(R.id.title));
            subtitleText = ((TextView) findViewById(R.id.subtitle));
            // Hidden at first; GalleryReceiver acts only while this field is non-null.
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            progressBar.setVisibility(View.GONE);

            // Each button gets a touch listener instead of a click listener, so pressed-state
            // visuals and the button's action are both decided in onTouch.
            deleteButton = (LinearLayout) findViewById(R.id.delete_btn);
            deleteIcon = (ImageView) findViewById(R.id.delete_icon);
            deleteButton.setOnTouchListener(this);

            menuButton = (LinearLayout) findViewById(R.id.menu_btn);
            menuIcon = (ImageView) findViewById(R.id.menu_icon);
            menuButton.setOnTouchListener(this);

            sendButton = (LinearLayout) findViewById(R.id.send_btn);
            sendIcon = (ImageView) findViewById(R.id.send_icon);
            sendButton.setOnTouchListener(this);

            wallpaperButton = (LinearLayout) findViewById(R.id.wallpaper_btn);
            wallpaperIcon = (ImageView) findViewById(R.id.wallpaper_icon);
            wallpaperButton.setOnTouchListener(this);

            pathButton = (LinearLayout) findViewById(R.id.path_btn);
            pathIcon = (ImageView) findViewById(R.id.path_icon);
            pathButton.setOnTouchListener(this);

            menuLabel = ((TextView) findViewById(R.id.menu_label));
            sendLabel = ((TextView) findViewById(R.id.send_label));
            wallpaperLabel = ((TextView) findViewById(R.id.wallpaper_label));
            pathLabel = ((TextView) findViewById(R.id.path_label));
            deleteLabel = ((TextView) findViewById(R.id.delete_label));
        }
    }

    /**
     * 查找子控件，便捷方法
     *
     * @param id 控件的resource id
     * @return 该控件对应于resource id的实例
     */
    private View findViewById(int id)
    {
        // Delegates to the gallery, so it needs a non-null gallery.
        return gallery.findViewById(id);
    }

    /**
     * 下载指定的数据项
     *
     * @param item :需要下载的数据项
     */
    private void downloadItem(ImageItem item)
    {
        // Used by the send, path and wallpaper actions when the local copy is missing; group items
        // and personal items use different path helpers and different download calls.
        if(gallery != null && item != null)
        {
            // 对组数据项的处理
            if(item.isGroup)
            {
                if(gallery != null && item != null)
                {
                    // A GroupFile is assembled from the item only so FileFilter can compute the
                    // local path and the download call gets the name, nid, gcid and gid.
                    final GroupFile file = new GroupFile();
                    file.gcid = item.gcid;
                    file.gid = item.gid;
                    file.nid = item.nid;
                    file.setName(item.name);
                    file.count_size = item.size;

                    final String path = FileFilter.getLocalPath(file);

                    // 判断文件是否已经下载
                    if(LocalFileUtils.isDownloaded(path, item.size))
                    {
                        // Already present at the expected size: the user is told the path and no
                        // download starts, so the pending action set by the caller is not carried
                        // out by a callback.
                        ToastUtils.show(gallery, gallery.getString(R.string.file_downloaded_tip, path));
                        return;
                    }

                    // 显示"获取数据中"
                    progressDialog.show();

                    // 把需要下载文件的nid放到一个List中
                    addPendingNid(item.nid);

                    // 开始后台下载
                    gallery.app.addDownloadListener(this);
                    // This object is registered as a download listener first, so
                    // onGroupDownloadComplete and onGroupDownloadError reach it.
                    gallery.app.downloadGroupFile(file.getName(), file.nid, path, file.gcid, file.gid);
                }
            }
            else
            {
                if(gallery != null && item != null)
                {
                    // Personal files take their local path from LocalFileUtils, whereas group
                    // files take it from FileFilter.
                    final String path = LocalFileUtils.getLocalPath(item);

                    // 判断文件是否已经下载
                    if(LocalFileUtils.isDownloaded(path, item.size))
                    {
                        ToastUtils.show(gallery, (gallery.getString(R.string.file_downloaded_tip, path)));
                        return ;
                    }

                    // 显示"获取数据中"
                    progressDialog.show();

                    // 把需要下载文件的nid放到一个List中
                    addPendingNid(item.nid);
                    // This logic is passed to downloadFile as its first argument instead of being
                    // registered with addDownloadListener as in the group branch.
                    gallery.app.downloadFile(this, item.name, item.nid, path);
                }
            }
        }
    }

    /**
     * 删除方法
     */
    private void removeYunFile(YunFile yunFile, boolean isLocalDelete)
    {
        // Needs both gallery and currentFile. The list entry and the broadcast extras come from
        // yunFile, while the disk file removed is at currentFile's local path.
        if(gallery != null && currentFile != null)
        {
            // 设置主界面需要强制刷新
            gallery.app.setNeedRefresh(true);

            // Any exception while pruning the shared list or the model is swallowed, so the
            // broadcast and file deletion below still run.
            try
            {
                // 删除大图片 预览中的 图片
                for(YunFile info : YunpanApp.allYunFiles)
                {
                    // Matches by nid and removes only the first match; the break is needed because
                    // removing during a for-each would make the next iteration throw
                    // ConcurrentModificationException.
                    if(info.nid.equals(yunFile.nid))
                    {
                        int pos = YunpanApp.allYunFiles.indexOf(info);
                        YunpanApp.allYunFiles.remove(pos);
                        break;
                    }

                }
                // When the last image is gone the viewer closes and the method returns before
                // broadcasting, deleting the local copy or re-enabling the delete button.
                if(YunpanApp.allYunFiles.isEmpty())
                {
                    gallery.finish();
                    return ;
                }
                // Otherwise the item leaves its owner collection and the renderer's model is
                // refreshed.
                currentFile.owner.removeItem(currentFile);
                gallery.getRenderer().getModel().refresh();
            }
            catch(Exception e)
            {

            }
            String path = LocalFileUtils.getLocalPath(currentFile);
            File file = new File(path);
            Intent intent;
            // onYunFileDeleted passes true and gets DELETE_IMAGE; deleteCurrentFile passes false
            // for the download-list case and gets DELETE_IMAGE_DOWNLOADED.
            if(!isLocalDelete)
            {
                intent = new Intent("com.qihoo.yunpan.DELETE_IMAGE_DOWNLOADED");
            }
            else
            {
                intent = new Intent("com.qihoo.yunpan.DELETE_IMAGE");
            }
            // Receivers get the file name and path as the extras image_name and image_path.
            intent.putExtra("image_name", yunFile.getFname());
            intent.putExtra("image_path", yunFile.getPath());
            gallery.sendBroadcast(intent);

            // The local copy is deleted and the record dropped through FileDao3.removeFile only
            // when the file exists, so a missing copy leaves the record untouched.
            if(file.exists())
            {
                file.delete();
                gallery.app.getUserDao();
                FileDao3.removeFile(yunFile);
            }
            deleteButton.setEnabled(true);
        }
    }

    /**
     * Group counterpart of removeYunFile: it prunes YunpanApp.allGroupFiles by nid and closes the
     * viewer if that list empties; otherwise it removes the item, refreshes the model, broadcasts
     * DELETE_IMAGE and deletes any local copy.
     */
    private void removeGroupFile(GroupFile groupFile)
    {
        if(gallery != null && currentFile != null)
        {
            // 设置主界面需要强制刷新
            gallery.app.setNeedRefresh(true);

            try
            {
                // 删除大图片 预览中的 图片
                for (GroupFile info : YunpanApp.allGroupFiles)
                {
                    // The break after the first match also keeps the for-each from continuing over
                    // a modified list.
                    if (info.nid.equals(groupFile.nid))
                    {
                        int pos = YunpanApp.allGroupFiles.indexOf(info);
                        YunpanApp.allGroupFiles.remove(pos);
                        break;
                    }

                }

                if(YunpanApp.allGroupFiles.isEmpty())
                {
                    gallery.finish();
                    return ;
                }

                currentFile.owner.removeItem(currentFile);
                gallery.getRenderer().getModel().refresh();
            }
            catch(Exception e)
            {

            }
            String path = LocalFileUtils.getLocalPath(currentFile);
            File file = new File(path);
            Intent intent = new Intent("com.qihoo.yunpan.DELETE_IMAGE");

            // Same extras as the personal-file broadcast, taken from the group file.
            intent.putExtra("image_name", groupFile.getFname());
            intent.putExtra("image_path", groupFile.getPath());
            gallery.sendBroadcast(intent);

            if (file.exists())
            {
                file.delete();
                gallery.app.getUserDao();
                FileDao3.removeFile(groupFile);
            }
            deleteButton.setEnabled(true);
        }
    }

    /**
     * 服务端删除成功后，移除当前的图片
     */
    static void onYunFileDeleted(BrowseImageLogic logic, YunFile file)
    {
        // Static package-level hook into the private removal; true selects the DELETE_IMAGE
        // broadcast.
        logic.removeYunFile(file, true);
    }

    /**
     * 组文件删除成功后，移除当前的图片
     */
    static void onGroupFileDeleted(BrowseImageLogic logic, GroupFile file)
    {
        // Static package-level hook into the private group removal.
        logic.removeGroupFile(file);
    }

    /**
     * 将文件设置为壁纸
     *
     * @param file :壁纸的文件
     */
    private void setWallpaper(File file)
    {
        if(gallery != null)
        {
            // A null or missing file gets the same failure toast as a read error.
            if(file != null && file.exists())
            {
                BufferedInputStream bis = null;
                try
                {
                    // The bytes are streamed into Context.setWallpaper(InputStream), which
                    // replaces the system wallpaper; any exception shows the failure toast.
                    bis = new BufferedInputStream(new FileInputStream(file));
                    gallery.setWallpaper(bis);
                    ToastUtils.show(gallery, R.string.setting_wallpaper_succ);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    ToastUtils.show(gallery, R.string.savedto_fail);
                }
                finally
                {
                    // The stream is closed in finally whether or not setting succeeded; a close
                    // error is only logged.
                    if(bis != null)
                    {
                        try
                        {
                            bis.close();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                ToastUtils.show(gallery, R.string.savedto_fail);
            }
        }
    }

    private void addPendingNid(String nid)
    {
        // No duplicate check, so each download attempt appends its nid.
        pendingNids.add(nid);
    }

    private String getString(int resId)
    {
        return gallery.getString(resId);
    }

    /**
     * DownloadYunFile
     */
    private void downloadYunFile(ImageItem item)
    {
        // Same steps as the personal branch of downloadItem, without looking at isGroup.
        if(gallery != null && item != null)
        {
            final String path = LocalFileUtils.getLocalPath(item);

            // 判断文件是否已经下载
            if(LocalFileUtils.isDownloaded(path, item.size))
            {
                ToastUtils.show(gallery, (gallery.getString(R.string.file_downloaded_tip, path)));
                return ;
            }

            // 显示"获取数据中"
            progressDialog.show();

            // 把需要下载文件的nid放到一个List中
            addPendingNid(item.nid);
            gallery.app.downloadFile(this, item.name, item.nid, path);
        }
    }


    /**
     * DownloadGroupItem
     */
    private void downloadGroupItem(ImageItem item)
    {
        // Same steps as the group branch of downloadItem, including listener registration before
        // the download call.
        if(gallery != null && item != null)
        {
            final GroupFile file = new GroupFile();
            file.gcid = item.gcid;
            file.gid = item.gid;
            file.nid = item.nid;
            file.setName(item.name);
            file.count_size = item.size;

            final String path = FileFilter.getLocalPath(file);

            // 判断文件是否已经下载
            if(LocalFileUtils.isDownloaded(path, item.size))
            {
                ToastUtils.show(gallery, gallery.getString(R.string.file_downloaded_tip, path));
                return;
            }

            // 显示"获取数据中"
            progressDialog.show();

            // 把需要下载文件的nid放到一个List中
            addPendingNid(item.nid);

            // 开始后台下载
            gallery.app.addDownloadListener(this);
            gallery.app.downloadGroupFile(file.getName(), file.nid, path, file.gcid, file.gid);
        }
    }

    /**
     * Repeats the constructor's setup without its null check: it builds a new popupMenu and
     * progressDialog, re-reads every view reference and re-attaches the listeners.
     */
    private void initViews()
    {
        final ActionMenuItem openItem = new ActionMenuItem(0, getString(R.string.openfile), gallery.getResources().getDrawable(R.drawable.tb_open_selector));
        final ActionMenuItem deleteItem = new ActionMenuItem(2, getString(R.string.menu_delete), gallery.getResources().getDrawable(R.drawable.tb_delete_selector));
        final ActionMenuItem menuDownloadItem = new ActionMenuItem(1, getString(R.string.download), gallery.getResources().getDrawable(R.drawable.slt_tb_download));
        final ActionMenuItem menuReloadItem = new ActionMenuItem(3, getString(R.string.reload), gallery.getResources().getDrawable(R.drawable.slt_tb_reload));
        popupMenu = new ActionMenu2(gallery, (byte) 0);
        popupMenu.addItem(openItem);
        popupMenu.addItem(deleteItem);
        popupMenu.addItem(menuDownloadItem);
        popupMenu.addItem(menuReloadItem);
        popupMenu.setOnItemClickListener(new MenuItemClickListener(this, gallery));

        moreButton = ((Button) findViewById(R.id.moreButton));
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        progressDialog = gallery.app.getNetworkHelper().createProgressDialog(gallery, R.string.please_wait);

        headerLayout = ((LinearLayout) findViewById(R.id.header));
        headerLayout.setVisibility(View.GONE);
        footerLayout = ((LinearLayout) findViewById(R.id.footer));
        footerLayout.setVisibility(View.GONE);

        titleText = ((TextView) findViewById(R.id.title));
        subtitleText = ((TextView) findViewById(R.id.subtitle));
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));

        progressBar.setVisibility(View.GONE);

        deleteButton = ((LinearLayout) findViewById(R.id.delete_btn));
        deleteIcon = ((ImageView) findViewById(R.id.delete_icon));
        deleteButton.setOnTouchListener(this);

        menuButton = ((LinearLayout) findViewById(R.id.menu_btn));
        menuIcon = ((ImageView) findViewById(R.id.menu_icon));
        menuButton.setOnTouchListener(this);

        sendButton = ((LinearLayout) findViewById(R.id.send_btn));
        sendIcon = ((ImageView) findViewById(R.id.send_icon));
        sendButton.setOnTouchListener(this);

        wallpaperButton = ((LinearLayout) findViewById(R.id.wallpaper_btn));
        wallpaperIcon = ((ImageView) findViewById(R.id.wallpaper_icon));
        wallpaperButton.setOnTouchListener(this);

        pathButton = ((LinearLayout) findViewById(R.id.path_btn));
        pathIcon = ((ImageView) findViewById(R.id.path_icon));
        pathButton.setOnTouchListener(this);

        menuLabel = ((TextView) findViewById(R.id.menu_label));
        sendLabel = ((TextView) findViewById(R.id.send_label));
        wallpaperLabel = ((TextView) findViewById(R.id.wallpaper_label));
        pathLabel = ((TextView) findViewById(R.id.path_label));
        deleteLabel = ((TextView) findViewById(R.id.delete_label));
    }

    static String getNoticeText(BrowseImageLogic logic)
    {
        // Looks up a string resource by its raw numeric id through the gallery.
        return logic.getString(2131297320);
    }

    /**
     * Set by registerGalleryReceiver, whose null check keeps a second receiver from being created.
     */
    BrowseImageLogic$GalleryReceiver galleryReceiver;

    /**
     * Registers for LOADTEXTUREASYNC broadcasts, which GalleryReceiver then narrows to the current
     * image's url; any exception is logged, not thrown.
     */
    private void registerGalleryReceiver()
    {
        try
        {
            if(gallery != null && galleryReceiver == null)
            {
                galleryReceiver = new BrowseImageLogic$GalleryReceiver(BrowseImageLogic.this);
                IntentFilter galleryFilter = new IntentFilter();
                galleryFilter.addAction("com.qihoo.yunpan.intent.action.LOADTEXTUREASYNC");
                gallery.registerReceiver(galleryReceiver, galleryFilter);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same confirmation flow as the delete button's ACTION_UP in onTouch: the dialog is built once
     * and reused, and it is shown only if not already showing. Confirm goes to
     * DeleteConfirmListener and cancel to DeleteCancelListener.
     */
    private void showDeleteDialog()
    {
        // The button is disabled only while the dialog is built and shown, then re-enabled at the
        // end.
        deleteButton.setEnabled(false);

        if(deleteDialog == null)
        {
            gallery.app.getNetworkHelper();
            deleteDialog = DialogUtils.createDialog(gallery, -1, getString(R.string.delete_title), getString(R.string.delete_desc), R.string.delete, new DeleteConfirmListener(this), R.string.cancel, new DeleteCancelListener(this));
        }

        if(!deleteDialog.isShowing())
        {
            deleteDialog.show();
        }
        deleteButton.setEnabled(true);
    }

    private ArrayList<String> getCurrentNames()
    {
        // Single-element list with the current name; currentFile must be non-null.
        ArrayList<String> names = new ArrayList<String>();
        names.add(currentFile.name);
        return names;
    }

    /**
     * 更新按钮的状态
     */
    private void updateButtons()
    {
        // Delete stays enabled either way; send and path follow the loaded flag set by the
        // download callbacks, and the wallpaper button is left as it is.
        deleteButton.setEnabled(true);
        deleteButton.setClickable(true);
        if(loaded)
        {
            deleteButton.setEnabled(true);
            deleteButton.setClickable(true);

            sendButton.setEnabled(true);
            sendButton.setClickable(true);

            pathButton.setEnabled(true);
            pathButton.setClickable(true);
        }
        else
        {
            sendButton.setEnabled(false);
            sendButton.setClickable(false);

            pathButton.setEnabled(false);
            pathButton.setClickable(false);
        }
    }

    private Resources resources()
    {
        return gallery.getResources();
    }

    /**
     * 获取当前处于显示状态的数据项
     *
     * @return 当前处于显示状态的数据项
     */
    public final ImageItem getCurrentItem()
    {
        // Null until showItem first receives an item with a non-empty nid.
        return currentFile;
    }

    /**
     * 显示指定的数据项，有可能会打开一个新的页面
     *
     * @param file
     * @param currentNum
     * @param total
     */
    public final void showItem(ImageItem file, int currentNum, int total)
    {
        // An item with an empty nid is a placeholder that asks the gallery for more items and
        // leaves currentFile unchanged.
        if(TextUtils.isEmpty(file.nid))
        {
            // Throttle: with lastClickTime = T, a call at T+1500 ms gives 1500 < 2000 and returns,
            // while a call at T+2100 ms loads more again.
            if(System.currentTimeMillis() - lastClickTime < 2000)
            {
                return;
            }
            gallery.loadMore();

            // Stamped after loadMore returns, so the 2000 ms window starts when loading was
            // requested.
            lastClickTime = System.currentTimeMillis();

            final Intent i = gallery.getIntent();
            String fileId = i.getStringExtra("fileNid");
        }
        else
        {
            // The gallery learns the nid first; the display work itself is deferred to a
            // ShowItemRunnable on the gallery's task queue.
            this.gallery.setCurrentNid(file.nid);

            currentFile = file;
            this.position = currentNum;
            this.total = total;

            if (gallery != null)
            {
                gallery.queueTask(new ShowItemRunnable(this, file, currentNum, total));
            }
        }
    }

    /**
     * ACTION_DOWN only shows the pressed look and ACTION_UP restores it and runs the button's
     * action; other actions such as MOVE are ignored.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                switch(view.getId())
                {
                    case R.id.menu_btn:
                        menuIcon.setImageResource(R.drawable.more_on);
                        menuLabel.setTextColor(gallery.getResources().getColor(R.color.white));
                        break;

                    case R.id.send_btn:
                        sendIcon.setImageResource(R.drawable.share_on);
                        sendLabel.setTextColor(gallery.getResources().getColor(R.color.white));
                        break;

                    case R.id.wallpaper_btn:
                        wallpaperIcon.setImageResource(R.drawable.set_on);
                        wallpaperLabel.setTextColor(gallery.getResources().getColor(R.color.white));
                        break;

                    case R.id.path_btn:
                        pathIcon.setImageResource(R.drawable.path_on);
                        pathLabel.setTextColor(gallery.getResources().getColor(R.color.white));
                        break;

                    case R.id.delete_btn:
                        deleteIcon.setImageResource(R.drawable.delete_on);
                        deleteLabel.setTextColor(gallery.getResources().getColor(R.color.white));
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:
                switch(view.getId())
                {
                    case R.id.menu_btn:
                        menuIcon.setImageResource(R.drawable.more);
                        menuLabel.setTextColor(gallery.getResources().getColor(R.color.menu_font));

                        // The icon is restored before this check, so a tap with no current item
                        // still clears the pressed look and consumes the event.
                        if (gallery == null || currentFile == null)
                        {
                            return true;
                        }
                        popupMenu.show(view);
                        // Each button reports its own fixed usage code under the same stats
                        // category.
                        StatsReporter.report(StatKeys.CATEGORIES[3], 2251799813685250L);
                        break;

                    case R.id.send_btn:
                        // Reported before the null check, while the menu button reports only after
                        // its menu is shown.
                        StatsReporter.report(StatKeys.CATEGORIES[3], 2251799813685252L);
                        sendIcon.setImageResource(R.drawable.share);
                        sendLabel.setTextColor(gallery.getResources().getColor(R.color.menu_font));

                        if (gallery == null || currentFile == null)
                        {
                            return true;
                        }

                        // Sending uses the local copy when the file exists; otherwise a download
                        // starts and pendingAction records the send so the download callback can
                        // finish it.
                        final String path = LocalFileUtils.getLocalPath(currentFile);
                        if (new File(path).exists())
                        {
                            // Group items are sent through FileFilter as a GroupFile and personal
                            // items through PathUtils as a YunFile, both built from currentFile.
                            if (currentFile.isGroup)
                            {
                                final GroupFile file = new GroupFile();
                                file.gcid = currentFile.gcid;
                                file.gid = currentFile.gid;
                                file.nid = currentFile.nid;
                                file.setName(currentFile.name);
                                file.count_size = currentFile.size;
                                FileFilter.sendFile(file, gallery);
                            }
                            else
                            {
                                final YunFile file = new YunFile();
                                file.nid = currentFile.nid;
                                file.name = currentFile.name;
                                file.count_size = currentFile.size;
                                PathUtils.sendFile(file, gallery);
                            }
                        }
                        else
                        {
                            // Each tap overwrites pendingAction, so only the last requested action
                            // runs when a download completes.
                            pendingAction = R.id.send_btn;
                            this.downloadItem(currentFile);
                        }
                        break;

                    case R.id.path_btn:
                        StatsReporter.report(StatKeys.CATEGORIES[3], 2251799813685256L);
                        pathIcon.setImageResource(R.drawable.path_off);
                        pathLabel.setTextColor(gallery.getResources().getColor(R.color.menu_font));

                        if (gallery == null || currentFile == null)
                        {
                            return true;
                        }

                        final String path2 = LocalFileUtils.getLocalPath(currentFile);
                        // Path uses the size-checked isDownloaded test rather than File.exists;
                        // when it passes, only a toast is shown.
                        if (LocalFileUtils.isDownloaded(path2, currentFile.size))
                        {
                            ToastUtils.show(gallery, R.string.on_other_application);
                        }
                        else
                        {
                            pendingAction = R.id.path_btn;
                            this.downloadItem(currentFile);
                        }
                        break;

                    case R.id.wallpaper_btn:
                        StatsReporter.report(StatKeys.CATEGORIES[3], 2251799813685264L);
                        wallpaperIcon.setImageResource(R.drawable.set_off);
                        wallpaperLabel.setTextColor(gallery.getResources().getColor(R.color.menu_font));

                        if (gallery == null || currentFile == null)
                        {
                            return true;
                        }

                        final String wallpaperPath = LocalFileUtils.getLocalPath(currentFile);
                        final File wallpaperFile = new File(wallpaperPath);
                        // An existing local copy is set at once; otherwise the download callback
                        // sets it when pendingAction is still the wallpaper button.
                        if (wallpaperFile.exists())
                        {
                            this.setWallpaper(wallpaperFile);
                        }
                        else
                        {
                            pendingAction = R.id.wallpaper_btn;
                            this.downloadItem(currentFile);
                        }
                        break;

                    case R.id.delete_btn:
                        StatsReporter.report(StatKeys.CATEGORIES[3], 2251799813685280L);
                        deleteIcon.setImageResource(R.drawable.delete);
                        deleteLabel.setTextColor(gallery.getResources().getColor(R.color.menu_font));

                        if (gallery == null || currentFile == null)
                        {
                            return true;
                        }

                        // Same dialog handling as showDeleteDialog, written out inline.
                        deleteButton.setEnabled(false);
                        if (deleteDialog == null)
                        {
                            gallery.app.getNetworkHelper();
                            deleteDialog = DialogUtils.createDialog(gallery, -1, getString(R.string.delete_title), getString(R.string.delete_desc), R.string.delete, new DeleteConfirmListener(this), R.string.cancel, new DeleteCancelListener(this));
                        }

                        if (!deleteDialog.isShowing())
                        {
                            deleteDialog.show();
                        }
                        deleteButton.setEnabled(true);
                        break;
                }
                break;
        }
        // Consumes the touch for every view except headerLayout.
        return view.getId() != R.id.headerLayout;
    }

    /**
     * 下载完成的回调
     */
    @Override
    public final void onDownloadComplete(String _nid, final int state)
    {
        // Any state other than 200 is ignored here.
        if(state == 200)
        {
            // The download is matched to the current image when the reported id ends with its
            // name, e.g. an id ending in "a.jpg" matches an item named "a.jpg"; currentFile must
            // be set.
            if(_nid != null && _nid.endsWith(currentFile.name))
            {
                loaded = true;
                // Setting loaded before updateButtons enables send and path for this image.
                updateButtons();

                final String path = LocalFileUtils.getLocalPath(currentFile);
                // pendingAction holds a single id, so at most one of the three following checks
                // fires.
                if(pendingAction == R.id.send_btn)
                {
                    final YunFile file = new YunFile();
                    file.nid = currentFile.nid;
                    file.name = currentFile.name;
                    file.count_size = currentFile.size;
                    PathUtils.sendFile(file, gallery);
                }

                if(pendingAction == R.id.wallpaper_btn)
                {
                    setWallpaper(new File(path));
                }

                // The path toast also requires the size-checked download test to pass.
                if(pendingAction == R.id.path_btn && LocalFileUtils.isDownloaded(path, currentFile.size))
                {
                    ToastUtils.show(gallery, gallery.getString(R.string.file_downloaded_path, path));
                }

                // 隐藏"获取数据中"
                if(progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }

            final String logq = "onProgressUpdate:pos=" + position;
        }
    }

    /**
     * 下载出错
     */
    @Override
    public final void onDownloadError(String _nid, String errCode)
    {
        // The dialog is dismissed for any failed download, even one for another image, before the
        // id is checked.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        // Only code "2007" chooses between the two storage toasts, by whether external storage is
        // mounted.
        if(errCode.equals("2007"))
        {
            // Storage errors match the current image by suffix as onDownloadComplete does, while
            // other errors need the reported id to equal the name exactly.
            if(_nid != null && _nid.endsWith(currentFile.name))
            {
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    ToastUtils.show(gallery, R.string.sdcard_not_avaiable);
                }
                else
                {
                    ToastUtils.show(gallery, R.string.sdcard_no_space);
                }
            }
        }
        else if(currentFile.name.equals(_nid))
        {
            ToastUtils.show(gallery, R.string.download_err);
        }

    }

    /**
     * 下载完成
     */
    @Override
    public final void onGroupDownloadComplete(String gcid, String fname, int state)
    {
        // A group download counts only when state is 200, the name equals the current name and the
        // gcid argument equals currentFile.gid.
        if(state == 200 && currentFile.name.equals(fname) && currentFile.gid.equals(gcid))
        {
            loaded = true;

            updateButtons();

            // The GroupFile is rebuilt so FileFilter can send it and compute its local path.
            final GroupFile file = new GroupFile();
            file.gcid = currentFile.gcid;
            file.gid = currentFile.gid;
            file.nid = currentFile.nid;
            file.setName(currentFile.name);
            file.count_size = currentFile.size;

            if(pendingAction == R.id.send_btn)
            {
                FileFilter.sendFile(file, gallery);
            }
            if(pendingAction == R.id.wallpaper_btn)
            {
                setWallpaper(new File(FileFilter.getLocalPath(file)));
            }
            if(pendingAction == R.id.path_btn)
            {
                // The path toast shows the absolute path only if the file exists.
                final File tmpFile = new File(FileFilter.getLocalPath(file));
                if(tmpFile.exists())
                {
                    ToastUtils.show(gallery, gallery.getString(R.string.file_downloaded_path, tmpFile.getAbsolutePath()));
                }
            }
            if(progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onGroupDownloadError(String gcid, String fname, String errCode)
    {
        // Same split as onDownloadError: storage errors are matched by name and gid, other errors
        // by name alone.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        if(errCode.equals("2007"))
        {
            if(currentFile.name.equals(fname) && currentFile.gid.equals(gcid))
            {
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    ToastUtils.show(gallery, R.string.sdcard_not_avaiable);
                }
                else
                {
                    ToastUtils.show(gallery, R.string.sdcard_no_space);
                }
            }
        }
        else
        {
            if(currentFile.name.equals(fname))
            {
                ToastUtils.show(gallery, R.string.download_err);
            }
        }
    }

    /**
     * 隐藏按钮
     */
    public final void hideMenu()
    {
        if(menuButton != null)
        {
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * 注销receiver
     */
    public final void unregisterGalleryReceiver()
    {
        try
        {
            // Exceptions, such as one from unregistering a receiver that is not registered, are
            // logged and swallowed.
            if(gallery != null && galleryReceiver != null)
            {
                gallery.unregisterReceiver(galleryReceiver);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * reLoadImage
     */
    public final void reloadImage()
    {
        // Reloading is deferred to a ReloadImageRunnable on the gallery's task queue; nothing
        // happens without a gallery.
        if(gallery != null)
        {
            gallery.queueTask(new ReloadImageRunnable(this));
        }
    }

    /**
     * 删除当前的这个文件
     */
    public final void deleteCurrentFile()
    {
        // Builds a minimal YunFile holding nid, name and size; currentFile and gallery must be
        // non-null because neither is checked.
        final YunFile file = new YunFile();
        file.nid = currentFile.nid;
        file.name = currentFile.name;
        file.count_size = currentFile.size;

        CacheDao fileDao = gallery.app.getTransferDao();
        // Opened from the download list: only the transfer records are deleted through CacheDao,
        // and the item is removed with the DELETE_IMAGE_DOWNLOADED broadcast.
        if("DownloadListActivity".equals(gallery.getSourceTag()))
        {
            final ArrayList<YunFile> fileList = new ArrayList<YunFile>();
            fileList.add(file);
            fileDao.deleteFiles(fileList);
            this.removeYunFile(file, false);
        }
        else
        {
            // Otherwise an MFile.delete request carries the nid under "nids" while the progress
            // dialog shows; DeleteFileTask gets this logic, the file and the DAO.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("nids", file.nid);
            progressDialog.show();
            final DeleteFileTask task = new DeleteFileTask(this, GeneralInfo.class, "MFile.delete", params, gallery, file, fileDao);
            task.execute();
        }
    }

    /**
     * 删除当前的组图片文件
     */
    public final void downloadCurrentGroupFile()
    {

        // Deletes the current group file and does nothing without a gallery or current item.
        if(gallery == null || currentFile == null)
        {
            return;
        }
        final GroupFile file = new GroupFile();
        file.gcid = currentFile.gcid;
        file.gid = currentFile.gid;
        file.nid = currentFile.nid;
        file.setName(currentFile.name);
        file.count_size = currentFile.size;
        file.selected_down_path = AppConfig.DOWNLOAD_PATH;

        GroupFileDao groupFileDao = gallery.app.getGroupFileDao();
        // The server call takes a list of names; here it holds exactly one.
        ArrayList<String> snames = new ArrayList<String>();
        snames.add(file.getName());
        // From the group downloaded list only the local group records are deleted and the item
        // removed at once; elsewhere a server delete is sent, with GroupFileDeleteCallback bound
        // to this logic, the DAO and the file.
        if(GDownloadedFrag.TAG.equals(gallery.getSourceTag()))
        {
            final List<GroupFile> fileList = new ArrayList<GroupFile>();
            fileList.add(file);
            groupFileDao.deleteFiles(fileList);
            this.removeGroupFile(file);
        }
        else
        {
            GroupHttpApi.deleteFiles(gallery, new GroupFileDeleteCallback(this, groupFileDao, file), file.gcid, file.gid, snames);
        }
    }
}
