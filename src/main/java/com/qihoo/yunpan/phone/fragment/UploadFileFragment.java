/*
 * Local file browser for picking files and folders to upload. Browsing state is currentPath inside
 * rootPath, which is set in onViewCreated. Action 1 asks the local media manager to list
 * currentPath, and the listing comes back to actionPerformed as 150732804, which fills
 * LocalFileAdapter or shows the empty view. While selecting is true, taps on folders toggle them
 * instead of opening them. Every change in the checked set is reported to the host listener with a
 * count and an all-checked flag. On a confirmed upload, folders are expanded recursively into
 * their files before being queued, and the activity finishes.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.beans.local.FileItem;
import com.qihoo.yunpan.core.beans.local.FileMapItem;
import com.qihoo.yunpan.core.config.StorageConfig;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.scan.ScannerCallback;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.upload.UploadInfo;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.PathUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.adapter.LocalFileAdapter;
import com.qihoo.yunpan.phone.helper.dialog.UploadConfirmDialog;
import com.qihoo.yunpan.phone.widget.FileLocationBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class UploadFileFragment extends UploadFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static String TAG = "UploadFileFragment";
    private View rootView;
    private TextView emptyView;
    private FileLocationBarView locationBar;
    private ListView fileListView;
    public LocalFileAdapter fileAdapter;

    CoreManager coreManager;
    private ActionListener actionHandler;

    /**
     * Paths entered by tapping a folder end with a separator, e.g. "/mnt/sdcard/DCIM/". Load
     * results must match this string exactly to be shown.
     */
    private String currentPath = "";
    private String rootPath = "";
    /**
     * Set true by onFileChosen when anything is checked, and by suspendLoading. It is cleared by
     * back handling and by location bar navigation.
     */
    private boolean selecting = false;
    /**
     * 0 when the root path equals StorageConfig.DEFAULT_ROOT_PATH, otherwise 1. In mode 1 the root
     * listing is filtered in actionPerformed.
     */
    private int rootMode = 0; // 用来区分目前出于内部存储/外部存储的模式

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        coreManager = CoreManager.getInstance();
        coreManager.getLocalMediaManager().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onAttach, unless the core manager is already released.
        if (coreManager != null && !coreManager.isReleased()) {
            coreManager.getLocalMediaManager().removeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener in onCreateView, including the one made when a cached root
        // view is reused.
        if (locationBar != null)
            locationBar.removeListener(this);
    }

    public UploadFileFragment(ActionListener actionliistener) {
        this.actionHandler = actionliistener;
    }

    private final int requestMode = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //fragment被onCreateView多次回调时复用rootView
        if (rootView != null) {
            //必须从parent中移除该view
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
            // onDestroyView removed this listener, so a reused root view must add it again.
            if (locationBar != null)
                locationBar.addListener(this);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.upload_file, container, false);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        locationBar = (FileLocationBarView) rootView.findViewById(R.id.location_bar);
        locationBar.addListener(this);
        fileListView = (ListView) rootView.findViewById(R.id.lv_upload_files);
        fileListView.setOnItemClickListener(this);
        // Passed to the adapter for clicks on views inside rows. That path toggles the check
        // whether or not selecting is on.
        fileAdapter = new LocalFileAdapter(itemClickListener);
        fileListView.setAdapter(fileAdapter);


        return rootView;
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must be the row's File.
            File file = (File) v.getTag();
            onFileChosen(file);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, even for a reused root view, so browsing restarts at
        // the root.
        this.currentPath = this.rootPath = FileUtils.getRootPath();
        if (rootPath.equals(StorageConfig.DEFAULT_ROOT_PATH)) {
            rootMode = 0;
        } else {
            rootMode = 1;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current directory on every resume through action 1.
        actionPerformed(1);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File) fileAdapter.getItem(position);
        if (selecting) {
            onFileChosen(file);
        } else {
            // With nothing selected, a folder opens: tapping DCIM under "/mnt/sdcard/" sets
            // "/mnt/sdcard/DCIM/" and reloads. A file is toggled instead.
            if (file.isDirectory()) {
                this.currentPath = file.getAbsolutePath() + File.separator;
                actionPerformed(1);
            } else {
                onFileChosen(file);
            }
        }
    }

    private void onFileChosen(File data) {
        // The adapter toggles the file, and selecting follows the new count. The host gets
        // 65929221 with the count and 406323216 when every row is checked; with 3 rows, 3 checked
        // gives 406323216 and 2 gives 0.
        fileAdapter.toggleChecked(data);
        int count = fileAdapter.getCheckedCount();
        selecting = ((count != 0));
        // 406323216: 已全部选中
        actionHandler.actionPerformed(65929221,
                count,
                (this.getCheckedCount() == this.getItemCount()) ? 406323216 : 0);
        // Redraws the rows so their check state shows.
        fileAdapter.notifyDataSetChanged();
    }


    @Override
    public Object actionPerformed(int action, Object... data) {
        switch (action) {
            // There is no break: once the path is set, control falls into case 1 and loads it. An
            // empty payload goes back to the root.
            case 65732611: // 位置栏进入目录, 之后继续加载该目录
                Logger.startTimer("REQUEST_ENTER_DIR_LOCATION_BAR");
                // Moving away leaves selection mode and unchecks everything first.
                if (selecting) {
                    selecting = false;
                    resumeLoading();
                }
                if (data.length == 0) {
                    this.currentPath = rootPath;
                } else {
                    this.currentPath = (String) data[0];
                }
                Logger.debug("test", "Actions.NodeAction.REQUEST_ENTER_DIR_LOCATION_BAR cost:" + Logger.stopTimer("REQUEST_ENTER_DIR_LOCATION_BAR"));
            case 1: { // 加载当前目录的文件
                Logger.startTimer("LOAD_SDCARD_FILES");
                // The location bar is updated to the new path before the listing is requested.
                locationBar.filterPath(rootPath, currentPath, rootMode);
                coreManager.getLocalMediaManager().loadSdcardFiles(currentPath);
                Logger.debug("test", "Actions.NodeAction.LOAD_SDCARD_FILES cost:" + currentPath + "===" + Logger.stopTimer("LOAD_SDCARD_FILES"));
                return true;
            }
            case 65929217: // 返回键
                // Below the root, handleBack runs, which may only clear a selection. At the root
                // the checks are cleared and the activity closes.
                if (!currentPath.equals(rootPath))
                    handleBack();
                else {
                    resumeLoading();
                    getActivity().finish();
                }
                return true;
            case 150732804: // 目录文件加载完成
                ArrayList<File> data2;
                // A listing for a path other than currentPath is stale, for example after fast
                // navigation, and is dropped.
                if (!((String) data[1]).equals(currentPath)) {
                    return true;
                }
                data2 = (ArrayList<File>) data[0];
                if (data2 == null) {
                    return true;
                }
                if (data2.isEmpty()) {
                    ViewUtils.setVisibility(fileListView, View.GONE);
                    ViewUtils.setVisibility(emptyView, View.VISIBLE);
                } else {
                    // 通过外部存储找到的存储卡需要删去可浏览的所有文件
                    if (rootMode == 1 && currentPath.equals(rootPath)) {
                        ArrayList<File> files = new ArrayList<File>();
                        for (File f : data2) {
                            if (f.getName().toLowerCase(Locale.getDefault()).contains("sdcard")
                                    || f.getName().toLowerCase(Locale.getDefault()).contains("sd")) {
                                if (f.list() != null && f.list().length != 0) {
                                    files.add(f);
                                }
                            }
                        }
                        data2 = files;
                    }
                    ViewUtils.setVisibility(fileListView, View.VISIBLE);
                    ViewUtils.setVisibility(emptyView, View.GONE);
                    fileAdapter.setFiles(data2);
                }

                return true;
            default:
                // Any other code goes up to the host listener.
                return actionHandler.actionPerformed(action, data);
        }
    }

    @Override
    public void resumeLoading() {
        if (fileAdapter != null) {
            // Clears every check and tells the host with 65929222. Nothing happens, not even the
            // notice, before the adapter exists.
            fileAdapter.clearChecked();
            actionHandler.actionPerformed(65929222);
        }
    }

    @Override
    public void suspendLoading() {
        if (this.fileAdapter != null) {
            // Checks every row and enters selection mode. The host is then told that all rows,
            // fileAdapter.getCount() of them, are checked, with 406323216.
            fileAdapter.checkAll();
            selecting = true;
        }
        actionHandler.actionPerformed(65929221,
                fileAdapter.getCount(),
                406323216);
    }

    @Override
    public boolean handleBack() {
        // Checks run in order. If anything is checked, the checks are cleared and the host is told
        // 406323215. If none is checked but selection mode is on, the mode is left. Below the
        // root, it moves up one level. At the root it returns false so the host handles back.
        if (this.fileAdapter.getCheckedCount() > 0) {
            resumeLoading();
            actionHandler.actionPerformed(406323215);
            selecting = false;
            return true;
        } else if (this.fileAdapter.getCheckedCount() == 0 && selecting) {
            resumeLoading();
            selecting = false;
            return true;
        } else if (!currentPath.equals(rootPath)) {
            if (fileAdapter.getCheckedCount() > 0) {
                resumeLoading();
            }
            // PathUtils gives the parent, and action 1 reloads it.
            this.currentPath = PathUtils.getParentPath(currentPath);
            actionPerformed(1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void uploadSelected(String toDir, final boolean verifyService) {
        // Read before the dialog, so the upload uses the checks as they were when upload was
        // requested.
        final ArrayList<File> files = fileAdapter.getCheckedFiles();
        new UploadConfirmDialog(getActivity(), coreManager, R.string.upload, R.string.continue_to_upload,
                new UploadConfirmDialog.OnOKListener() {

                    @Override
                    public void onAnswerOK() {
                        FileMapItem list = new FileMapItem();
                        for (File f : files) {
                            if (f.isFile()) {
                                // A checked file is queued with its absolute path and name.
                                list.addFile(new FileItem(f.getAbsolutePath(), f.getName()));
                            } else {
                                // A checked folder contributes every file beneath it, each with
                                // its own name. Empty or unreadable folders add nothing.
                                for (File child : UploadFileFragment.this.listFilesRecursive(f.getAbsolutePath(), new ArrayList<File>())) {
                                    list.addFile(new FileItem(child.getAbsolutePath(), child.getName()));
                                }
                            }
                        }
                        UploadInfo uplodinfo = new UploadInfo(toDir, list);
                        Logger.info("upload", "mPhotoGridView  requestDirTotalSimFileItems2");
                        coreManager.getLocalMediaManager().requestDirTotalSimFileItems2(uplodinfo);
                        getActivity().finish();
                    }
                }
        );
    }

    /**
     * Depth-first walk that appends every regular file under path to the given list and returns
     * that same list. When listFiles returns null, because the path is unreadable or not a
     * directory, the list comes back unchanged.
     */
    final ArrayList<File> listFilesRecursive(String path, ArrayList<File> list) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return list;
        }
        for (File f : children) {
            if (f.isFile()) {
                list.add(f);
            } else {
                listFilesRecursive(f.getAbsolutePath(), list);
            }
        }
        return list;
    }

    public ScannerCallback createScanCallback(String path, ArrayList<File> files) {
        // Scan callback: each call drains the callback's own files and folders lists, removing
        // from the front.
        return new ScannerCallback(path, files) {

            @Override
            protected void adden(String path, FileMapItem fileList, ArrayList<File> files, ArrayList<File> folders) {
                while (!this.files.isEmpty()) {
                    // Each file becomes a FileItem with its absolute path and this callback's path
                    // string.
                    fileList.addFile(new FileItem(this.files.remove(0).getAbsolutePath(), path));
                }
                while (!this.folders.isEmpty()) {
                    String folderPath = this.folders.remove(0).getAbsolutePath();
                    // The subfolder's path relative to this callback's path is used both to scan
                    // it and as the path of its new callback, so nested folders carry their
                    // relative position.
                    String asRelPath = PathUtils.getRelativePath(folderPath, path);
                    coreManager.getScanManager().scanFolder(fileList, folderPath, asRelPath, createScanCallback(asRelPath, files));
                }

            }

        };

    }

    @Override
    public int getCheckedCount() {
        return fileAdapter.getCheckedCount();
    }

    @Override
    public int getItemCount() {
        // Counts every row, files and folders alike, which is the basis of the all-checked test in
        // onFileChosen.
        return fileAdapter.getCount();
    }

    @Override
    public void selectAll() {
        if (fileAdapter != null) {
            // Unchecks everything and tells the host the count is 0, with 406323217.
            fileAdapter.clearChecked();
            // 406323217: 已全部取消选中
            actionHandler.actionPerformed(65929221,
                    0,
                    406323217);
        }
    }

    @Override
    public void uploadAlbum(Album album) {

    }
}
