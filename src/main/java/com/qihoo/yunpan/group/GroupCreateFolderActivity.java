/*
 * A small dialog-style screen that takes a folder name for a group file area or for local storage.
 * The intent supplies the group ids, create_type and uploadPath, and onCreate binds the name box
 * and the two buttons to CreateFolderClickListener. create validates the trimmed name with
 * PathUtils. For type 3 it makes the folder on disk and returns its path as the result. For any
 * other type it builds a remote path, shows a progress dialog and sends the path to
 * GroupHttpHelper.createDir, whose reply goes to CreateFolderCallback.
 */
package com.qihoo.yunpan.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SelectSaveDirActivity;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Creates a folder (types 1 and 3) or renames one. Type 3 works on local storage; other types go
 * through GroupHttpHelper.
 */
public class GroupCreateFolderActivity extends YunActivity {
    private String gcid;
    private String groupId;
    private String uploadPath;
    private int createType;
    GroupFileDao folderDao;
    private LinearLayout contentLayout;
    private EditText nameInput;
    Dialog progressDialog;
    public static String TAG = "NewFolderActivity";
    /**
     * The slash-terminated remote path that create builds and sends in its network request.
     */
    String fullPath;
    String pendingPath;
    /**
     * The trimmed name taken from the input box on each create call.
     */
    String folderName;
    String from;
    DebouncedClickListener clickListener = new CreateFolderClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_new_folder);
        getActivity();
    }

    private void getActivity() {
        gcid = getIntent().getStringExtra("gcid");
        groupId = getIntent().getStringExtra("gid");
        // When the extra is missing, the type defaults to 1, which is the create title and the
        // remote branch.
        createType = getIntent().getIntExtra("create_type", 1);
        from = getIntent().getStringExtra("from");
        uploadPath = getIntent().getStringExtra("uploadPath");
        // Types 1 and 3 create a folder, any other type renames
        ((TextView) findViewById(R.id.title)).setText(createType == 1 || createType == 3 ? R.string.create_folder : R.string.re_name);
        nameInput = (EditText) findViewById(R.id.folder_name);
        nameInput.requestFocus();
        findViewById(R.id.cancel_folder).setOnClickListener(clickListener);
        findViewById(R.id.create_folder).setOnClickListener(clickListener);
        // Made once here but shown only in the remote branch of create.
        progressDialog = app.getDialogFactory().createProgressDialog(this, R.string.progress);
        folderDao = app.getGroupFileDao();
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
    }

    public void create(View v) {
        // Trimming stops leading and trailing spaces from ending up in the name before validation.
        folderName = nameInput.getText().toString().trim();
        if (PathUtils.isValidFolderName(folderName, uploadPath, activity.getBaseContext())) {
            if (createType == 3) {
                // The dummy child path only exists so that getParentFile() gives the new folder;
                // test.txt itself is never created. For example, "/sdcard/" + "docs" gives the
                // parent "/sdcard/docs". uploadPath is joined without a separator check, so it
                // needs a trailing one.
                File f = new File(uploadPath + folderName + File.separator + "test.txt");
                if (!f.getParentFile().exists()) {
                    // mkdirs also creates any missing ancestors. A false result shows the
                    // create-failed toast and keeps the screen open.
                    if (f.getParentFile().mkdirs()) {
                        Intent intent = new Intent(GroupCreateFolderActivity.this, SelectSaveDirActivity.class);
                        // The returned path ends with a separator, so a caller can append file
                        // names straight to it.
                        intent.putExtra("select_dir", uploadPath + folderName + File.separator);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(GroupCreateFolderActivity.this, R.string.folder_create_fail_tips);
                    }
                } else {
                    ToastUtils.showToast(GroupCreateFolderActivity.this, R.string.folder_exist_tips);
                }
            } else {
                // Normalises the join so the result has exactly one separator before the name and
                // ends with "/". For example, both "/a" and "/a/" with "b" give "/a/b/".
                if (!uploadPath.endsWith(File.separator)) {
                    fullPath = uploadPath + File.separator + folderName;
                    fullPath += "/";
                } else {
                    fullPath = uploadPath + folderName;
                    fullPath += "/";
                }
                HashMap<String, String> folders = new HashMap<String, String>();
                folders.put("fname", fullPath);
                // The keyboard is hidden and the form replaced by the progress dialog while the
                // request runs. The callback is left to handle what comes next.
                ToastUtils.hideSoftInput(nameInput.getWindowToken());
                contentLayout.setVisibility(View.GONE);
                progressDialog.show();
                CreateFolderCallback callback = new CreateFolderCallback(this);
                GroupHttpHelper.createDir(this, callback, gcid, groupId, fullPath);
            }
        }
    }
}
