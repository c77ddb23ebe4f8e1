/*
 * Shows a screen for a file that could not be opened, with save and share entries. onCreate
 * rebuilds the file as a YunFile from intent extras, binds the title, icon and buttons, and then
 * passes the YunFile to PathUtils.resolve with "0". startSelectSaveDir wraps a YunFile in a
 * one-item list and starts SelectSaveDirActivity with it under the download_file extra.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;

public class FailedOpenFile extends YunActivity {
    public final static String KEY_FILE_NAME = "fileName";
    public final static String KEY_LOCAL_FILE_NAME = "localFileName";
    public final static String KEY_FILE_PATH = "filePath";
    public final static String KEY_SIZE = "size";
    public final static String KEY_HASH = "hash";
    public final static String KEY_ICON = "icon";
    public final static String KEY_SAVE_PATH = "savePath";
    public final static String KEY_VERSION = "version";
    public final static String KEY_NID = "nid";
    public final static String KEY_IS_HISTORY = "isHistory";
    
    private String fileName;
    private String filePath;
    private String fileSize;
    private int iconRes;
    private int version;
    private String nid;
    
    YunFile yunFile;
    Dialog dialog;
    /**
     * A single listener instance serves the back, save and share views.
     */
    private DebouncedClickListener clickListener = new FailedOpenFileClickListener(this);
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.failed_open_file_activity);
        
        fileName = getIntent().getStringExtra(KEY_FILE_NAME);
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        fileSize = getIntent().getStringExtra(KEY_SIZE);
        // -1 marks an absent extra. getActivity applies the icon only when it is not -1, otherwise
        // the layout's default background stays.
        iconRes = getIntent().getIntExtra(KEY_ICON, -1);
        
        version = getIntent().getIntExtra(KEY_VERSION, -1);
        nid = getIntent().getStringExtra(KEY_NID);
        yunFile = new YunFile();
        // Path and name are joined with no separator, so the path extra must end with a slash:
        // /docs/ plus a.pdf gives /docs/a.pdf.
        yunFile.name = filePath + fileName;
        // Size arrives as text. A missing extra leaves count_size unset, while a non-numeric value
        // makes parseLong throw NumberFormatException out of onCreate.
        if(fileSize != null) {
            yunFile.count_size = Long.parseLong(fileSize);
        }
        yunFile.file_hash = getIntent().getStringExtra(KEY_HASH);
        yunFile.version = version;
        yunFile.nid = nid;
        
        // Views are bound before PathUtils.resolve is called with the finished YunFile.
        getActivity();
        PathUtils.resolve(yunFile, this, "0");
    }

    private void getActivity() {
        ((TextView) findViewById(R.id.tv_title)).setText(fileName);
        findViewById(R.id.btn_title_right).setVisibility(View.GONE);

        Button btn_back = (Button) findViewById(R.id.left_btn);
        btn_back.setBackgroundResource(R.drawable.btn_back_selector);
        btn_back.setOnClickListener(clickListener);

        ImageView iv = (ImageView) findViewById(R.id.file_icon);
        if (iconRes != -1) {
            iv.setBackgroundResource(iconRes);
        }

        findViewById(R.id.saveLayout).setOnClickListener(clickListener);
        findViewById(R.id.shareLayout).setOnClickListener(clickListener);
    }
    
    final void startSelectSaveDir(YunFile yunFile) {
        Intent intent = new Intent(FailedOpenFile.this, SelectSaveDirActivity.class);
        ArrayList<YunFile> ys = new ArrayList<YunFile>();
        ys.add(yunFile);
        intent.putParcelableArrayListExtra("download_file", ys);
        startActivity(intent);
    }
}
