/*
 * Lets the user pick a local folder to save a cloud file in. It then either hands the download to
 * CloudFileDownloadActivity or copies an existing local copy with SaveFileTask. The files arrive
 * in the "download_file" extra, and only the first entry is used. Navigation uses two strings:
 * selectedPath is the target and currentPath is what is shown. navigateToSelected reloads only
 * when they differ, and loadFileList reads currentPath, so callers set it before loading. Clicks,
 * list taps and messages go to helper objects that are given this activity.
 */
package com.qihoo.yunpan;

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

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectSaveDirActivity extends YunActivity {
    public static String TAG = "SelectCloudDirActivity";
    public static final String SAVE_PREFIX = "[save]";
    // When set, the selected directory is reloaded on the next resume.
    public static boolean pendingRefresh = false;

    private boolean canGoUp = true;
    String rootName = "";
    String currentPath = "";
    private String selectedPath = "";

    private Button backButton;
    private Button submitButton;

    private TextView pathText;

    ListView listView;
    TextView emptyView;
    ArrayList<YunFile> yunFiles;

    List<File> fileList;
    private SaveDirAdapter dirAdapter;

    AnimationDrawable loadingAnimation;
    LinearLayout emptyLayout;
    LinearLayout progressLayout;

    Handler handler = new SelectSaveDirHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_savedir_activity);
        initViews();
        // If initViews finished early because no files were passed, selectedPath and currentPath
        // are both still empty, so this call loads nothing.
        navigateToSelected();
    }

    private void initViews() {
        // The extra must hold an ArrayList of YunFile, and the cast is unchecked; an absent key
        // makes Bundle.get return null, which the next check turns into finish().
        yunFiles = (ArrayList<YunFile>) getIntent().getExtras().get(
                "download_file");

        if (yunFiles == null || yunFiles.isEmpty()) {
            finish();
            return;
        }

        // Both start at the storage root, so the first navigateToSelected call sees a change from
        // the empty currentPath and loads the root listing.
        selectedPath = rootName = ToastUtils.getRootPath();

        // title bar
        TextView appText = (TextView) findViewById(R.id.titlebar_text_loc);
        appText.setText(R.string.save_to_loc);

        backButton = (Button) findViewById(R.id.left_btn);
        backButton.setBackgroundResource((R.drawable.style_backroot_selector));
        backButton.setOnClickListener(clickListener);

        Button refreshButton = (Button) findViewById(R.id.right_btn);
        refreshButton.setBackgroundResource(R.drawable.style_refresh_selector);
        refreshButton.setOnClickListener(clickListener);

        // path bar
        pathText = (TextView) findViewById(R.id.path_text);

        // file list view
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        dirAdapter = new SaveDirAdapter(SelectSaveDirActivity.this,
                SelectSaveDirActivity.this);
        listView.setAdapter(dirAdapter);

        // empty view
        emptyView = (TextView) findViewById(R.id.empty_text);

        // progress giffy ImageView
        ImageView gif = (ImageView) findViewById(R.id.progress_gif);
        // The progress image's background must be an AnimationDrawable or this cast throws;
        // showLoading is what starts it.
        loadingAnimation = (AnimationDrawable) gif.getBackground();

        progressLayout = (LinearLayout) findViewById(R.id.loading_layout_ready);
        emptyLayout= (LinearLayout) findViewById(R.id.loading_layout_empty);

        // select current path
        findViewById(R.id.static_choose).setOnClickListener(clickListener);
        submitButton = (Button) findViewById(R.id.bn_select_ok);
        submitButton.setOnClickListener(clickListener);

    }

    /**
     * Keeps the path bar and the submit button's label in step; the label fills the
     * choose_dir_format string with the folder's display name.
     */
    final void updatePath(String curPath) {
        pathText.setText(curPath);
        submitButton.setText(getString(R.string.choose_dir_format, PathUtils.getDisplayName(curPath)));
    }

    /**
     * Works on the first selected file only. Without a local copy it starts
     * CloudFileDownloadActivity with the file's metadata and closes this screen; with one it
     * copies that file into the current folder in the background.
     */
    final void startDownload() {
        YunFile mFile = yunFiles.get(0);
        if (!PathUtils.hasLocalCopy(mFile, this)) {
            Intent isave = new Intent(this, CloudFileDownloadActivity.class);
            // The target is currentPath joined directly to the file name with no separator
            // inserted, so currentPath must already end with one.
            isave.putExtra("localFileName", currentPath + mFile.getFname());
            isave.putExtra("fileName", mFile.getFname());
            isave.putExtra("filePath", mFile.getPath());
            // The save path carries SAVE_PREFIX ahead of the chosen folder.
            isave.putExtra("savePath", SAVE_PREFIX + currentPath);
            isave.putExtra("size", String.valueOf(mFile.count_size));
            isave.putExtra("hash", mFile.file_hash);
            isave.putExtra("version", mFile.version);
            isave.putExtra("nid", mFile.nid);
            // The icon resource comes from the extension and is stored on the model before being
            // passed along.
            mFile.setIcon_id(com.qihoo.yunpan.util.FileUtils
                    .getFileIconRes(mFile.getExName()));
            isave.putExtra("icon", mFile.getIcon_id());
            startActivity(isave);

            finish();
        } else {
            // This branch does not call finish(), so the screen stays open while SaveFileTask
            // runs.
            String savePath = currentPath + mFile.getFname();
            SaveFileTask task = new SaveFileTask(this, PathUtils.getLocalPath(mFile),
                    savePath);
            task.execute("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 604 is the only one handled. A RESULT_OK reply carries a new folder in
            // "select_dir", which becomes the target and is shown at once.
            case 604:
                if (resultCode == RESULT_OK) {
                    selectedPath = data.getStringExtra("select_dir");
                    navigateToSelected();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static, so a request set before this resume is consumed once here and then
        // cleared.
        if (pendingRefresh) {
            currentPath = "";
            navigateToSelected();
            pendingRefresh = false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // At "/" the chosen folder is returned. With storage ready, the screen steps up a level,
        // or returns the root when already there. Otherwise the path is forced to "/". Any other
        // key goes to the default handling, and that result is returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ("/".equals(currentPath)) {
                returnResult();
            } else if (isStorageReady() && canGoUp) {
                handleSubmit();
            } else {
                // Reached when storage is unavailable, after isStorageReady has shown its toast.
                // Only the two paths change here; the next back press then sees "/" and returns
                // "/".
                currentPath = "/";
                useCurrentPath();
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    private void navigateToSelected() {
        // Reloads only on a real change; onResume clears currentPath first so a pending refresh
        // of the directory already shown still reloads it.
        if (!selectedPath.equals(currentPath)) {
            currentPath = selectedPath;
            updatePath(currentPath);
            if (isStorageReady()) {
                loadFileList(currentPath);
            }
        }
    }

    final void showLoading() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        if (null != loadingAnimation && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        emptyView.setVisibility(View.GONE);

    }

    public final void loadFileList(String targetPath) {
        // This compares currentPath, not targetPath, so callers must update currentPath first for
        // the back button's root style to match.
        if (currentPath.equals(rootName)) {
            backButton.setBackgroundResource(R.drawable.style_backroot_selector);
        } else {
            backButton.setBackgroundResource(R.drawable.style_back_selector);
        }

        fileList = PathUtils.listDirs(targetPath, true);
        // On an empty listing only the empty text is shown; the adapter keeps its previous files.
        if (fileList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // At the root, unless the root is the external storage path itself, only card-like
            // entries are offered. Example: with entries "sdcard0", "usb" and "extSdCard", "usb"
            // is dropped by name. Each other entry is kept only if it lists at least one child and
            // PathUtils.hasEnoughSpace accepts the first file's count_size.
            if (currentPath.equals(rootName) && !rootName.equals(ToastUtils.getExternalStoragePath())) {
                ArrayList<File> tmp = new ArrayList<File>();
                for (File f : fileList) {
                    // Any name containing "sdcard" also contains "sd", so this test amounts to the
                    // lowercase name containing "sd".
                    if (!f.getName().toLowerCase().contains("sdcard") && !f.getName().toLowerCase().contains("sd")) {
                        continue;
                    }

                    // File.list() returns null for unreadable or non-directory entries, so those
                    // are skipped along with empty ones.
                    if (f.list() != null && f.list().length != 0
                            && PathUtils.hasEnoughSpace(f, yunFiles.get(0).count_size)) {
                        tmp.add(f);
                    }
                }
                if (tmp.isEmpty()) {
                    // no non-empty sd card root has enough space to store this file.
                    ToastUtils.showToast(SelectSaveDirActivity.this, R.string.insufficient_space);
                    finish();
                    return;
                }
                // The filtered list replaces fileList, so the adapter receives only the kept
                // entries.
                fileList = tmp;
            }

            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            dirAdapter.setFiles(fileList);
            dirAdapter.notifyDataSetChanged();
        }
    }

    DebouncedItemClickListener itemClickListener = new SaveDirItemClickListener(this);

    DebouncedClickListener clickListener = new SelectSaveDirClickListener(this);

    /**
     * Shows the check_sdcard_tip toast as a side effect whenever the card is unavailable, so every
     * caller that tests it also informs the user.
     */
    final boolean isStorageReady() {
        boolean ready = true;
        if (!ToastUtils.isSdcardAvailable()) {
            ToastUtils.showToast(SelectSaveDirActivity.this,
                    R.string.check_sdcard_tip);
            ready = false;
        }
        return ready;
    }

    final void useCurrentPath() {
        selectedPath = currentPath;
    }

    /**
     * The result carries selectedPath under "select_dir", the same key onActivityResult reads.
     * Callers run useCurrentPath first when the shown folder should be returned.
     */
    private void returnResult() {
        Intent i = new Intent(this, ThirdPartActivity.class);
        i.putExtra("select_dir", selectedPath);

        setResult(RESULT_OK, i);
        finish();
    }

    private void handleSubmit() {
        // At the root the current path is returned, otherwise go up one level.
        if (currentPath.equals(rootName)) {
            useCurrentPath();
            returnResult();
        } else if (isStorageReady()) {
            String parent = PathUtils.getParentPath(currentPath);
            // Try to read directory
            fileList = PathUtils.listDirs(parent, false);

            // A null listing means the parent cannot be read, so the user is told and stays in the
            // current folder.
            if (fileList == null) {
                ToastUtils.showToast(SelectSaveDirActivity.this, R.string.not_allowed_folders);
            } else {
                // Only a successful read moves the view up. currentPath changes before
                // loadFileList so that its root check and back button style reflect the parent.
                currentPath = parent;

                loadFileList(currentPath);
                updatePath(currentPath);
            }
        }
    }
}
