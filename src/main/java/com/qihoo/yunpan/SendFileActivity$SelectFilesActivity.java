/*
 * Lets the user browse a cloud folder tree and pick up to 50 files or folders. Depending on the
 * "from" intent extra, it then either hands their nids back to the caller or shares them. Each
 * folder listing is requested through SelectFilesListCallback with the MFile.getNodeList method.
 * Tapping a row toggles that item in selectedFiles and updates separate folder and file tallies,
 * which drive the confirm button and the count label. Navigation state lives in lastPath,
 * currentParentId and currentNid, and going up finds the parent folder id through the static
 * SendFileActivity.parentIds map.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.DialogInterface;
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

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.SelectionUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendFileActivity$SelectFilesActivity extends YunActivity implements
        View.OnClickListener {

    /**
     * Selected items keyed by nid, so each nid appears at most once and tapping the same row again
     * removes it; folderCount and fileCount stay in step with its size only because
     * toggleSelection changes all three together.
     */
    HashMap<String, YunFile> selectedFiles;
    SelectFileAdapter adapter;
    ArrayList<YunFile> files;

    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    TextView emptyText;
    ListView listView;
    private TextView titleView;
    private TextView countText;
    private Button confirmButton;
    private ImageView loadingImageView;

    Handler handler = new SelectFilesHandler(this);
    AnimationDrawable loadingAnimation;
    Dialog dialog;
    String selectedPath;

    /**
     * Starts empty so the first comparison with currentPath in onCreate differs and the root
     * listing is loaded once.
     */
    String lastPath = "";
    /**
     * The id "0" stands for the root folder, matching goUp, which forces currentNid to "0" on
     * reaching "/".
     */
    String currentParentId = "0";
    String currentNid = "0";
    String currentPath = "/";
    private int folderCount = 0;
    private int fileCount = 0;

    static int SDK_LIMIT = 50; // 每次最多选择50个
    /**
     * 350 * 1024 * 1024 = 367,001,600, which still fits in an int before widening to long, so the
     * product does not overflow.
     */
    static long MAX_SIZE = 350 * 1024 * 1024; // 最大350MB

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // fromTag is only overwritten when the extra is present; it selects both the button labels
        // and what the preview button does.
        if (getIntent().getStringExtra("from") != null) {
            fromTag = getIntent().getStringExtra("from");
        }

        initViews();

        // On a fresh activity lastPath is "" and currentPath is "/", so this branch always runs
        // and shows the root title and listing.
        if (!currentPath.equals(lastPath)) {
            lastPath = currentPath;
            showPathTitle(lastPath);
            loadFileList(currentParentId);
        }
    }

    private void initViews() {
        // Must exist before onResume, which reads its size to set the button state.
        selectedFiles = new HashMap<String, YunFile>();
        adapter = new SelectFileAdapter(this, files, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setBackgroundResource(R.drawable.title_btn_back);
        btn.setOnClickListener(this);

        Button btn2 = (Button) findViewById(R.id.btn_confirm);
        btn2.setBackgroundResource(R.drawable.title_btn_star);
        if (fromTag != null && fromTag.equals("SendFileActivity")) {
            btn2.setText(R.string.cancel);
        } else {
            btn2.setText(R.string.home);
        }

        btn2.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_preview);
        confirmButton.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_file_count);
        loadingImageView = (ImageView) findViewById(R.id.iv_loading);
        loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        Button refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        listView = (ListView) findViewById(R.id.files_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectFileItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button on every resume so its label and enabled state match the current
        // selection count.
        updateConfirmButton(selectedFiles.size());
    }

    /**
     * Toggles the YunFile stored as the clicked view's tag; views without a tag are ignored.
     * Deselecting is always allowed. Selecting is refused with a toast when that single item's
     * count_size exceeds 350 MB, or when 50 items are already selected. The size check is per
     * item, not a running total. Example: with 50 selected, tapping an unselected 1 KB file shows
     * share_over_max_files and changes nothing.
     */
    final void toggleSelection(View view) {
        final YunFile file = (YunFile) view.getTag();
        if (file != null) {
            String nid = file.nid;
            if (selectedFiles.get(nid) != null) {
                selectedFiles.remove(nid);
                if (file.isFolder()) {
                    folderCount--;
                } else {
                    fileCount--;
                }
            } else {
                if (file.count_size > getMaxSize()) {
                    ToastUtils.show(this, R.string.share_over_max_size);
                } else if (selectedFiles.size() >= getMaxCount()) {
                    ToastUtils.show(this, R.string.share_over_max_files);
                } else {
                    selectedFiles.put(nid, file);
                    if (file.isFolder()) {
                        folderCount++;
                    } else {
                        fileCount++;
                    }
                }
            }

            // Redraws rows so their checked state follows selectedFiles, then refreshes the button
            // and count label.
            adapter.notifyDataSetChanged();

            updateConfirmButton(selectedFiles.size());
        }
    }

    /**
     * Shows the last path segment, or the my_docs string at the root. Example: "/photos/trip"
     * splits into "", "photos", "trip" and shows "trip"; split drops trailing empty strings, so
     * "/photos/" shows "photos".
     */
    public final void showPathTitle(String path) {
        if (path.equals("/")) {
            titleView.setText(getString(R.string.my_docs));
        } else {
            String[] names = path.split("/");
            titleView.setText(names[names.length - 1]);
        }
    }

    /**
     * Reloads only when currentPath differs from lastPath, so a listing already shown is not
     * requested again.
     */
    private void refreshPath() {
        if (!currentPath.equals(lastPath)) {
            lastPath = currentPath;
            showPathTitle(lastPath);
            loadFileList(currentParentId);
        }
    }

    @Override
    public void onClick(View v) {
        // Back goes up one level, refresh reloads currentParentId, preview delivers the selection,
        // and the confirm button closes the screen, asking first when something is selected.
        switch (v.getId()) {
            case R.id.btn_back:
                goUp();
                break;
            case R.id.btn_refresh:
                loadFileList(currentParentId);
                break;
            case R.id.btn_preview:
                // An empty selection does nothing here; updateConfirmButton also disables the
                // button in that case.
                if (!selectedFiles.isEmpty()) {
                    if (fromTag != null && fromTag.equals("SendFileActivity")) {
                        Intent intent = new Intent();
                        // Result code 1 with the "file_list" nid list is exactly what
                        // SendFileActivity.onActivityResult checks for request 206 before starting
                        // the transfer.
                        intent.putStringArrayListExtra("file_list",
                                SelectionUtils.getNidList(selectedFiles));
                        setResult(1, intent);
                        finish();
                    } else if (fromTag != null && fromTag.equals("ShareFileActivity-SMS")) {
                        ShareHelper utils = new ShareHelper(SendFileActivity$SelectFilesActivity.this);
                        utils.setFinishOnShare();
                        utils.shareYunFiles(SelectionUtils.toFileList(selectedFiles), 2);
                    } else if (fromTag != null && fromTag.equals("ShareFileActivity-Friend_Mail")) {
                        ShareHelper utils = new ShareHelper(SendFileActivity$SelectFilesActivity.this);
                        utils.setFinishOnShare();
                        utils.shareYunFiles(SelectionUtils.toFileList(selectedFiles), 0);
                    } else if (fromTag != null && fromTag.equals("ShareFileActivity-Mail")) {
                        ShareHelper utils = new ShareHelper(SendFileActivity$SelectFilesActivity.this);
                        utils.setFinishOnShare();
                        utils.shareYunFiles(SelectionUtils.toFileList(selectedFiles), 1);
                    }
                }
                break;
            case R.id.btn_confirm:
                if (selectedFiles.isEmpty()) {
                    finish();
                } else {
                    showExitDialog();
                }
                break;
        }
    }

    /**
     * At the root, leaves the screen, confirming first if anything is selected. Otherwise it moves
     * lastPath to its parent and looks up the parent of currentParentId through the file DAO. It
     * then takes the folder nid for the new path from SendFileActivity.parentIds, overriding it
     * with "0" at the root so the root listing is requested.
     */
    private void goUp() {
        if (lastPath.equals("/")) {
            if (!selectedFiles.isEmpty()) {
                showExitDialog();
            } else {
                finish();
            }
        } else {
            lastPath = PathUtils.getParentPath(lastPath);
            currentParentId = app.getFileDao().queryPidByNid(currentParentId);
            currentNid = SendFileActivity.parentIds.get(lastPath);
            if (lastPath.equals("/")) {
                currentNid = "0";
            }

            loadFileList(currentNid);
            showPathTitle(lastPath);
        }
    }

    /**
     * Any selection enables and recolours the button. In the send flow the label carries the
     * count. For the share flows, countText picks a string by the folder/file mix: 2 folders and 3
     * files use title_folder_file_count with (2, 3), while 0 folders and 4 files use
     * title_file_count_2 with 4.
     */
    private void updateConfirmButton(int selectedItems) {
        if (selectedItems > 0) {
            if (fromTag != null && fromTag.equals("SendFileActivity")) {
                confirmButton.setText(getString(R.string.preview_title, selectedItems));
            } else {
                countText.setVisibility(View.VISIBLE);
                if (folderCount > 0 && fileCount == 0) {
                    countText.setText(getString(R.string.title_folder_count_2, folderCount));
                } else if (fileCount > 0 && folderCount == 0) {
                    countText.setText(getString(R.string.title_file_count_2, fileCount));
                } else if (folderCount > 0 && fileCount > 0) {
                    countText.setText(getString(R.string.title_folder_file_count, folderCount, fileCount));
                } else {
                    countText.setText("");
                }
                confirmButton.setText(R.string.preview);
            }
            confirmButton.setBackgroundResource(R.drawable.btn_055194_bg);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setEnabled(true);
        } else {
            if (fromTag != null && fromTag.equals("SendFileActivity")) {
                confirmButton.setText(R.string.select_file);
            } else {
                countText.setVisibility(View.GONE);
                confirmButton.setText(R.string.tips_preview);
            }
            confirmButton.setBackgroundResource(R.drawable.icon_preview_disable);
            confirmButton.setTextColor(getResources().getColor(R.color.gray_boder));
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Posts message 111 only if one is not already queued, so rapid reloads do not stack
     * duplicates. It then builds the request parameters and runs the listing request; the callback
     * also receives nid.
     */
    final void loadFileList(String nid) {
        if (!handler.hasMessages(111)) {
            handler.sendEmptyMessage(111);
        }
        Map<String, String> params = new HashMap<String, String>();

        params.put("thumb", "1");
        params.put("nid", nid);
        params.put("size", "205_205");
        params.put("skey", "name");
        params.put("preview", "1");
        params.put("cover", "1");

        // q and t come from AppConfig and are sent with every listing request.
        params.put("q", AppConfig.getQ());
        params.put("t", AppConfig.getT());

        new SelectFilesListCallback(this, FileList.class,
                "MFile.getNodeList", params, this, nid).execute();
    }

    /**
     * Each show* method leaves at most one of the list, the empty layout and the loading layout
     * visible, and starts or stops the loading animation to match. The null and isRunning checks
     * keep the animation from being started or stopped twice.
     */
    final void showLoading() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }

        emptyText.setVisibility(View.GONE);
    }

    final void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        emptyText.setVisibility(View.GONE);
    }

    final void showListView() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        emptyText.setVisibility(View.GONE);
    }

    /**
     * The error state hides all three containers and shows only emptyText.
     */
    final void showErrorView() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Hardware back behaves like the title back button: up one folder, or leave at the root;
     * returning true consumes the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goUp();

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The message depends on the caller. The continue_operation button gets
     * SelectFilesDismissListener and the cancel_upload button gets SelectFilesConfirmListener.
     */
    private void showExitDialog() {
        String message;

        final String select_files_hint = getString(R.string.select_files_hint);

        if (fromTag != null && fromTag.equals("SendFileActivity")) {
            message = getString(R.string.select_files_hint);
        } else {
            message = getString(R.string.share_back_hint);
        }
        dialog = app.getDialogFactory()
                .createConfirmDialog(SendFileActivity$SelectFilesActivity.this,
                        -1,
                        getString(R.string.make_sure),
                        message,
                        R.string.continue_operation,
                        new SelectFilesDismissListener(this),
                        R.string.cancel_upload,
                        new SelectFilesConfirmListener(this)
                );
        dialog.show();
    }

    /**
     * Both limits are read through these accessors by toggleSelection.
     */
    private static long getMaxSize() {
        return MAX_SIZE;
    }

    private static int getMaxCount() {
        return SDK_LIMIT;
    }

}
