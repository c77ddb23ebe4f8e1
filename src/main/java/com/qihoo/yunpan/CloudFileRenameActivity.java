/*
 * Lets the user rename one cloud file or folder, passed as the "file" extra. onCreate fills an
 * edit box with the current name and places the cursor before the extension. submitRename sends an
 * MFile.rename request through RenameTask, and renameFile updates the cached entry by nid. The
 * screen closes at once when no file is passed or the name is unchanged.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * "重命名"对应的界面
 */
public class CloudFileRenameActivity extends YunActivity {
    EditText nameEditText;
    LinearLayout contentLayout;
    /**
     * 数据和SQLite操作管理者
     */
    CacheDao fileDao;
    /**
     * 要重命名的文件
     */
    YunFile file;
    String originalName;
    Dialog progressDialog;
    DebouncedClickListener clickListener = new FileRenameClickListener(this);


    /**
     * 重命名
     */
    void renameFile(String nid, String newName) {
        // Changes only the local cache entry for nid; the server-side rename is the request sent
        // in submitRename.
        fileDao.renameByNid(nid, newName);
    }

    /**
     * 初始化控件
     */
    private void getActivity() {
        // Repeats the view setup from onCreate; file must already be set because its name is read
        // here.
        progressDialog = app.getDialogHelper().createDialog(this, R.string.please_wait);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        nameEditText = (EditText) findViewById(R.id.name_editText);

        originalName = file.getFname();
        nameEditText.setText(originalName);
        int dotIndex = nameEditText.getText().toString().lastIndexOf(".");
        int end = dotIndex < 0 ? nameEditText.getText().toString().length() : dotIndex;
        Selection.setSelection(nameEditText.getText(), end);

        nameEditText.requestFocus();

        fileDao = app.getFileDao();
        findViewById(R.id.back_tv).setOnClickListener(clickListener);
        findViewById(R.id.confirm).setOnClickListener(clickListener);
    }

    /**
     * 提交新名称
     */
    void submitRename() {
        // The input is trimmed before comparing, so an unchanged name with added spaces closes the
        // screen without a request. PathUtils.isValidName, checked against the file's path, must
        // pass before anything is sent.
        if (file != null) {
            String newName = nameEditText.getText().toString().trim();
            if (newName.equals(originalName)) {
                finish();
            } else if (PathUtils.isValidName(newName, file.getPath(), this)) {
                // Folder names go to the server with a trailing "/", so "photos" is sent as
                // "photos/".
                if (file.isFolder()) {
                    newName += "/";
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("nid", file.nid);
                params.put("new_name", newName);
                // The keyboard and form are hidden and the progress dialog is shown while the
                // request runs; RenameTask receives the final name, including any trailing slash.
                ToastUtils.hideKeyboard(nameEditText.getWindowToken());
                contentLayout.setVisibility(View.GONE);
                progressDialog.show();
                new RenameTask(this, GeneralInfo.class, "MFile.rename",
                        params, this, newName).execute();
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_name_edit);
        // Without a file extra the activity closes before any view or name setup, all of which
        // dereference file.
        file = (YunFile) getIntent().getSerializableExtra("file");
        if (file == null) {
            finish();
            return;
        }
        progressDialog = app.getDialogHelper().createDialog(this, R.string.please_wait);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        nameEditText = (EditText) findViewById(R.id.name_editText);

        originalName = file.getFname();
        nameEditText.setText(originalName);
        // 光标定位在后缀名之前
        int dotIndex = nameEditText.getText().toString().lastIndexOf(".");
        // lastIndexOf finds the final dot, so "report.v2.pdf" puts the cursor at 9, just before
        // ".pdf"; a name with no dot puts it at the end.
        int end = dotIndex < 0 ? nameEditText.getText().toString().length() : dotIndex;
        Selection.setSelection(nameEditText.getText(), end);
        nameEditText.requestFocus();

        fileDao = app.getFileDao();
        findViewById(R.id.back_tv).setOnClickListener(clickListener);
        findViewById(R.id.confirm).setOnClickListener(clickListener);
    }
}
