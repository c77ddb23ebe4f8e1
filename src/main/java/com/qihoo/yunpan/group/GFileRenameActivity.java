/*
 * Renames one group file or folder, passed as the Parcelable "file" extra together with the group
 * cid in "gcid". onCreate finishes at once when no file was passed; otherwise it fills the text
 * box with the current name, places the cursor before the last dot, and attaches one click
 * listener to the cancel and OK buttons. submitRename finishes when the trimmed name is unchanged,
 * and otherwise checks the name with PathUtils.checkFileName, hides the keyboard and input, shows
 * the progress dialog and sends the rename request, whose result goes to GFileRenameCallback.
 * updateDaoName writes a new name into the local group file table.
 */
package com.qihoo.yunpan.group;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述：重命名云空间文件及文件夹
 */
public class GFileRenameActivity extends YunActivity{

    /**
     * Compared with the trimmed input so that an unchanged name closes the screen without a
     * request.
     */
    String originalName;

    EditText nameEdit;

    LinearLayout operationLayout;

    /** 操作进度对话框 */
    Dialog progressDialog;

    GroupFileDao groupDao;

    GroupFile groupFile;

    /**
     * Replaced in onCreate by the "gcid" extra, which may be null when the Intent lacks it.
     */
    String groupCid = "";

    /**
     * 点击控件事件监听
     */
    DebouncedClickListener clickListener = new GFileRenameClickListener(this);

    // 私有方法区---------------------------------------------------------------------
    /**
     * 获取界面
     */
    private void getActivity() {

        // Repeats onCreate's view setup, and needs groupFile to be set first, because getFname is
        // called on it.
        progressDialog = app.getDialogFactory().createDialog(this, R.string.progress_handling);

        operationLayout = (LinearLayout) findViewById(R.id.dia_rename_layout_input);
        nameEdit = (EditText) findViewById(R.id.et_dialog_rename);

        originalName = groupFile.getFname();
        nameEdit.setText(originalName);
        // Example: "report.pdf" puts the cursor at 6, before the extension; "notes" has no dot, so
        // the cursor goes to the end, at 5.
        int position = nameEdit.getText().toString().lastIndexOf(".");
        if (position < 0) {
            position = nameEdit.getText().toString().length();
        }
        Selection.setSelection(nameEdit.getText(), position);
        nameEdit.requestFocus();

        groupDao = app.getGroupFileDao();
        findViewById(R.id.btn_dialog_rename_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_dialog_rename_ok).setOnClickListener(clickListener);
    }

    /**
     * 提交重命名
     */
    void submitRename(){
        if (this.groupFile != null) {
            // Leading and trailing spaces are dropped before the comparison, so " a " counts as
            // unchanged when the old name is "a".
            String newName = nameEdit.getText().toString().trim();
            // 判断新值与原值是否相同
            if (newName.equals(originalName)) {
                finish();
            }
            else {
                // 检查文件名合法性
                if (PathUtils.checkFileName(newName, groupFile.getPath(), this)) {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("nid", groupFile.nid);
                    params.put("new_name", newName);
                    ToastUtils.hideSoftInput(nameEdit.getWindowToken());
                    operationLayout.setVisibility(View.GONE);
                    progressDialog.show();
                    GFileRenameCallback back = new GFileRenameCallback(GFileRenameActivity.this, newName);
                    // Folders are sent with a trailing separator, so "docs" goes as "docs/"; the
                    // old name comes from getName, not getFname.
                    if (groupFile.isFolder()) {
                        GroupHttpHelper.renameFile(this, back, groupCid, groupFile.gid, groupFile.getName(), newName + File.separator);
                    }
                    else {
                        GroupHttpHelper.renameFile(this, back, groupCid, groupFile.gid, groupFile.getName(), newName);
                    }
                }
            }
        }
    }

    /**
     * 更新db中数据
     * 
     * @param nid 属性项nid
     * @param name 新名称
     * @param isFolder 是否文件夹
     */
    void updateDaoName(String gid, String nid, String name, boolean isFolder, String path) {
        // The folder branch stores the name as given, and the other branch appends File.separator.
        if (isFolder) {
            groupDao.renameByNid(path, nid, name);
        }
        else {
            groupDao.renameByNid(path, nid, name + File.separator); // 加“/”
        }
    }

    // 复写的方法区-----------------------------------------------------------------
    /**
     * 初期设置事件
     * 
     * @param savedInstanceState 储存实例的状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置文件操作XML
        setContentView(R.layout.group_activity_file_rename);

        groupCid = getIntent().getStringExtra("gcid");
        groupFile = getIntent().getParcelableExtra("file");
        // The return is needed, because the code after it reads groupFile without a null check.
        if (groupFile == null) {
            finish();
            return;
        }
        progressDialog = app.getDialogFactory().createDialog(this, R.string.progress_handling);

        operationLayout = (LinearLayout) findViewById(R.id.dia_rename_layout_input);
        nameEdit = (EditText) findViewById(R.id.et_dialog_rename);

        originalName = groupFile.getFname();
        nameEdit.setText(originalName);
        int position = nameEdit.getText().toString().lastIndexOf(".");
        if (position < 0) {
            position = nameEdit.getText().toString().length();
        }
        Selection.setSelection(nameEdit.getText(), position);
        nameEdit.requestFocus();

        groupDao = app.getGroupFileDao();
        findViewById(R.id.btn_dialog_rename_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_dialog_rename_ok).setOnClickListener(clickListener);
    }
}
