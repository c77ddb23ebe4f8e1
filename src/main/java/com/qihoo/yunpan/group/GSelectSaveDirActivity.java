/*
 * Lets the user pick a local folder to save a group cloud file into, then starts that download.
 * Navigation state lives in two fields: currentDir is the folder being shown and selectedDir is
 * the folder chosen. applySelectedDir moves currentDir to selectedDir and relists it. goUp steps
 * to the parent folder, or returns the choice once it is at the root. loadDir fills
 * FileListAdapter from FileUtils.listSortedFilesWithDirs. The handler and the listeners in other
 * classes call back into the package-private methods. The static needReload flag and request 604
 * both feed a new selectedDir back in.
 */
package com.qihoo.yunpan.group;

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
import com.qihoo.yunpan.ThirdPartActivity;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GSelectSaveDirActivity extends YunActivity {
    /**
     * Listing for the folder on screen. loadDir replaces it, and so does the parent listing that
     * goUp probes.
     */
    List<File> dirFiles;
    String rootDir = "";
    String currentDir = "";
    /**
     * Put in front of the savePath extra that startDownload sends.
     */
    public static final String SAVE_PREFIX = "[save]";
    /**
     * Starts as the empty rootDir. getActivity then sets it to the real root.
     */
    private String selectedDir = rootDir;
    LinearLayout errorLayout;
    private FileListAdapter dirAdapter;
    ListView dirList;
    private TextView pathText;
    TextView emptyView;
    private Button saveButton;
    AnimationDrawable loadingAnim;
    LinearLayout loadingLayout;
    ArrayList<GroupFile> downloadFiles;
    String groupCloudId;
    String groupId;
    private Button backButton;
    private boolean canGoUp = true;
    Handler handler = new GSelectSaveDirHandler(this);
    /**
     * Static, so it is shared by every instance. onResume acts on it once and clears it.
     */
    public static boolean needReload = false;
    DebouncedClickListener clickListener = new GSelectSaveDirClickListener(this);
    DebouncedItemClickListener itemClickListener = new GSelectSaveDirItemClickListener(this);
    public static String TAG = "SelectCloudDirActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_select_save_dir);
        // Must run before applySelectedDir, because that method writes to pathText and saveButton,
        // which are bound here.
        getActivity();
        applySelectedDir();
    }

    @SuppressWarnings("unchecked")
    private void getActivity() {
        // Only element 0 is used, both by startDownload and by loadDir's free-space check.
        downloadFiles = (ArrayList<GroupFile>) getIntent().getExtras().get("download_file");
        groupCloudId = getIntent().getStringExtra("gcid");
        groupId = getIntent().getStringExtra("gid");
        // When nothing is passed, selectedDir and currentDir both stay empty, so the
        // applySelectedDir call in onCreate does nothing.
        if (downloadFiles == null || downloadFiles.isEmpty()) {
            finish();
        } else {
            // Setting selectedDir to the root while currentDir is still empty makes them differ,
            // so applySelectedDir in onCreate lists the root. For example, "/mnt/" differs from
            // "", so the root is loaded.
            selectedDir = rootDir = ToastUtils.getRootDir();
            ((TextView) findViewById(R.id.txtBarTitle)).setText(R.string.cloud_select_title);
            backButton = (Button) findViewById(R.id.btnBarBack);
            backButton.setBackgroundResource(R.drawable.back);
            backButton.setOnClickListener(clickListener);
            Button newButton = (Button) findViewById(R.id.new_folder);
            newButton.setBackgroundResource(R.drawable.newfolder);
            newButton.setOnClickListener(clickListener);
            pathText = (TextView) findViewById(R.id.path);
            dirList = (ListView) findViewById(R.id.list);
            dirList.setOnItemClickListener(itemClickListener);
            dirAdapter = new FileListAdapter(this, this);
            dirList.setAdapter(dirAdapter);
            emptyView = (TextView) findViewById(R.id.empty);
            loadingAnim = (AnimationDrawable) ((ImageView) findViewById(R.id.load_progress)).getBackground();
            loadingLayout = (LinearLayout) findViewById(R.id.loading);
            errorLayout = (LinearLayout) findViewById(R.id.error_layout);
            findViewById(R.id.network_setting).setOnClickListener(clickListener);
            saveButton = (Button) findViewById(R.id.save_file);
            saveButton.setOnClickListener(clickListener);
        }
    }

    final void updatePath(String path) {
        pathText.setText(path);
        // The button label names only the last path segment that getFileNameFromPath extracts.
        saveButton.setText(getString(R.string.cloud_select_title_tip, FileUtils.getFileNameFromPath(path)));
    }

    /**
     * Guards every navigation step. It shows a toast when offline and returns the network state.
     */
    final boolean checkNetwork() {
        boolean connected = ToastUtils.isNetworkAvailable();
        if (!connected) {
            ToastUtils.showToast(this, R.string.yp_no_network_connection);
        }
        return connected;
    }

    /**
     * Commits the folder on screen as the choice that returnResult sends back.
     */
    final void selectCurrentDir() {
        selectedDir = currentDir;
    }

    void startDownload() {
        // Only the first file is saved, even when more are passed.
        GroupFile downloadFile = downloadFiles.get(0);
        if (!FileUtils.isDownloaded(downloadFile, this)) {
            Intent intent = new Intent(GSelectSaveDirActivity.this, CloudGFileDownloadActivity.class);
            // currentDir is joined directly to the name, so it must end with a separator, as in
            // "/sdcard/Download/" + "a.txt".
            intent.putExtra("localFileName", currentDir + downloadFile.getFname());
            intent.putExtra("fileName", downloadFile.getFname());
            intent.putExtra("filePath", downloadFile.getPath());
            // For example, the savePath becomes "[save]/sdcard/Download/".
            intent.putExtra("savePath", SAVE_PREFIX + currentDir);
            intent.putExtra("size", String.valueOf(downloadFile.count_size));
            intent.putExtra("hash", downloadFile.file_hash);
            intent.putExtra("version", downloadFile.version);
            intent.putExtra("nid", downloadFile.nid);
            intent.putExtra("gcid", groupCloudId);
            intent.putExtra("gid", groupId);
            // The icon id is worked out from the extension and stored on the GroupFile before it
            // is sent.
            downloadFile.setIcon_id(FileUtils.getFileIconRes(downloadFile.getExName()));
            intent.putExtra("icon", downloadFile.getIcon_id());
            GSelectSaveDirActivity.this.startActivity(intent);
            // Finishing means Back from the download screen skips this picker.
            finish();
        } else {
            // If the file is already on the device, CheckFileTask gets its local path and the
            // target path, and this activity stays open.
            new CheckFileTask(this, FileUtils.getLocalPath(downloadFile), currentDir + downloadFile.getFname()).execute("");
        }
    }

    /**
     * Sends selectedDir back as select_dir with RESULT_OK. The ThirdPartActivity component only
     * travels along inside the result intent.
     */
    private void returnResult() {
        Intent intent = new Intent(this, ThirdPartActivity.class);
        intent.putExtra("select_dir", selectedDir);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void goUp() {
        // At the root, going up ends the picker and returns the root itself.
        if (currentDir.equals(rootDir)) {
            selectCurrentDir();
            returnResult();
        } else if (checkNetwork()) {
            String dir = FileUtils.getParentPath(currentDir);
            // A null listing means the parent folder is gone. That case leaves currentDir
            // unchanged and shows a toast. loadDir lists the folder again with the other flag.
            dirFiles = FileUtils.listSortedFilesWithDirs(dir, false);
            if (dirFiles == null) {
                ToastUtils.showToast(GSelectSaveDirActivity.this, R.string.cloud_save_dir_not_exists);
            } else {
                currentDir = dir;
                loadDir(currentDir);
                updatePath(currentDir);
            }
        }
    }

    private void applySelectedDir() {
        // Does nothing when the target is already shown. The path label updates even when offline,
        // but the listing is loaded only when a network is available.
        if (!selectedDir.equals(currentDir)) {
            currentDir = selectedDir;
            updatePath(currentDir);
            if (checkNetwork()) {
                loadDir(currentDir);
            }
        }
    }

    void showLoading() {
        dirList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Checking isRunning avoids restarting an animation that is already running.
        if (loadingAnim != null && !loadingAnim.isRunning()) {
            loadingAnim.start();
        }
        emptyView.setVisibility(View.GONE);
    }

    public final void loadDir(String path) {
        // The back icon changes so the user can tell whether Back will leave the picker or go up a
        // folder.
        if (currentDir.equals(rootDir)) {
            backButton.setBackgroundResource(R.drawable.back);
        } else {
            backButton.setBackgroundResource(R.drawable.selector_btn_back);
        }
        dirFiles = FileUtils.listSortedFilesWithDirs(path, true);
        if (dirFiles.isEmpty()) {
            dirList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // At the root, only offer non-empty sd card volumes with enough space for the file
            if (currentDir.equals(rootDir) && !rootDir.equals(ToastUtils.getExternalStorageDir())) {
                // Applies only when the root is not external storage itself. A root entry is kept
                // only if its name contains "sd", it lists at least one child, and it has room for
                // count_size. For example, "sdcard" full, "sdcard2" with space and "usb" leave
                // only "sdcard2".
                ArrayList<File> dir = new ArrayList<File>();
                for (File file : dirFiles) {
                    if ((file.getName().toLowerCase().contains("sdcard") || file.getName().toLowerCase().contains("sd"))
                            && file.list() != null && file.list().length != 0 && FileUtils.hasEnoughSpace(file, downloadFiles.get(0).count_size)) {
                        dir.add(file);
                    }
                }
                // With no usable card the picker closes, and the return skips the adapter update.
                if (dir.isEmpty()) {
                    ToastUtils.showToast(this, R.string.cloud_group_no_sdcard_has_space);
                    finish();
                    return;
                } else {
                    dirFiles = dir;
                }
            }
            dirList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter receives the filtered list when the root filter has run.
            dirAdapter.setFiles(dirFiles);
            dirAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // A child screen returns its chosen folder under select_dir, which becomes the new
            // selection and is listed.
            case 604:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("select_dir");
                    selectedDir = path;
                    applySelectedDir();
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean handled = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // At "/" the Back key returns the choice at once.
            if ("/".equals(currentDir))
                returnResult();
            else if (checkNetwork() && canGoUp) {
                goUp();
            } else {
                // When offline or when going up is blocked, Back jumps the selection to "/"
                // without relisting. The next Back press then returns it.
                currentDir = "/";
                selectCurrentDir();
            }
        } else {
            // Keys other than Back go to the default handling.
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use, so one request causes only one reload.
        if (needReload) {
            applySelectedDir();
            needReload = false;
        }
    }
}
