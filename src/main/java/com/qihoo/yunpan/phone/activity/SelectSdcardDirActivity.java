/*
 * Lets the user browse local storage folders and returns a writable folder path to the caller
 * under "select_cloud_dir". selectedPath holds the folder being shown, and each move (start, list
 * tap, location bar jump, Back) updates it and runs the same refresh: confirm label, location bar
 * filterPath and a loadSdcardFiles request on the local file manager. A directory list arriving as
 * action 150732804 fills SdcardDirAdapter, with entries filtered by name at the root of
 * non-internal storage. rootPath bounds navigation, so Back at the root closes the activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.constants.DeviceInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.PathUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.FileLocationBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * @description 选择SD卡目标目录
 */
public class SelectSdcardDirActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, ActionListener
{
    private ListView folderList;
    
    private TextView emptyView;
    
    private Button confirmButton;
    
    private SdcardDirAdapter dirAdapter;
    
    private CoreManager cloudManager;
    
    /**
     * Absolute folder path; folders entered from the list carry a trailing separator, which
     * updateConfirmText relies on.
     */
    String selectedPath = "";
    
    private FileLocationBarView locationBar;
    
    private String rootPath = "";
    
    /**
     * Set from FileUtils.getRootPath(): 0 when it equals DeviceInfo.storageRoot, otherwise
     * 1.
     */
    private int rootType = 0;// 0:内置存储;1:sdcard
    
    /**
     * Local action id meaning "refresh the current folder"; it is also a case label in
     * actionPerformed, so it must stay a compile-time constant.
     */
    private final int startMode = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.select_sdcard_dir);
        ViewUtils.initWindow(this);
        
        // Browsing starts at the storage root, which also marks where Back stops moving up.
        selectedPath = rootPath = FileUtils.getRootPath();
        
        if (rootPath.equals(DeviceInfo.storageRoot))
        {
            rootType = 0;
        } else
        {
            rootType = 1;
        }
        
        cloudManager = CoreManager.getInstance();
        // Paired with removeListener in onDestroy.
        cloudManager.getLocalFileManager().addListener(this);
        
        initViews();
        // Initial load of rootPath, since selectedPath was just set to it.
        actionPerformed(startMode, new Object[0]);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (cloudManager != null && !cloudManager.isReleased())
        {
            cloudManager.getLocalFileManager().removeListener(this);
        }
        locationBar.removeListener(this);
    }
    
    private void initViews()
    {
        ((TextView)findViewById(R.id.title)).setText(R.string.export_title);
        
        findViewById(R.id.right_btn).setOnClickListener(this);
        locationBar = (FileLocationBarView)findViewById(R.id.location_bar);
        locationBar.addListener(this);
        
        emptyView = (TextView)findViewById(R.id.empty);
        folderList = (ListView)findViewById(R.id.lv_select_folderlist);
        folderList.setOnItemClickListener(this);
        dirAdapter = new SdcardDirAdapter(this);
        folderList.setAdapter(dirAdapter);
        
        confirmButton = (Button)findViewById(R.id.btnOK);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnOK:
                File file = new File(selectedPath);
                // Only a writable folder is returned; otherwise a toast is shown and the activity
                // stays open.
                if (file.canWrite())
                {
                    Intent intent = new Intent();
                    intent.putExtra("select_cloud_dir", selectedPath);
                    setResult(RESULT_OK, intent);
                    finish();
                    activityTransferNoAnimation(SelectSdcardDirActivity.this);
                } else
                {
                    ViewUtils.showToast(SelectSdcardDirActivity.this, R.string.file_save_error);
                }
                break;
            case R.id.btnCancel:
                finish();
                activityTransferNoAnimation(SelectSdcardDirActivity.this);
                break;
            case R.id.right_btn:
                showCreateFolderDialog();
            default:
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        File file = dirAdapter.getFile(position);
        if (file.isDirectory())
        {
            // The separator is appended so that the last-character trim in updateConfirmText
            // removes it rather than the end of a folder name.
            selectedPath = file.getAbsolutePath() + File.separator;
            actionPerformed(startMode, new Object[0]);
        }
    }
    
    @Override
    public Object actionPerformed(int actionId, Object... params)
    {
        switch (actionId)
        {
            case startMode:
                updateConfirmText();
                locationBar.filterPath(rootPath, selectedPath, rootType);
                cloudManager.getLocalFileManager().loadSdcardFiles(selectedPath);
                break;
            case 65732611:
                // With no params the jump goes back to rootPath; otherwise params[0] must be the
                // target path string.
                if (params.length == 0)
                {
                    selectedPath = rootPath;
                } else
                {
                    selectedPath = (String)params[0];
                }
                
                updateConfirmText();
                locationBar.filterPath(rootPath, selectedPath, rootType);
                cloudManager.getLocalFileManager().loadSdcardFiles(selectedPath);
                break;
            case 150732804:
            {
                ArrayList<File> dirList = (ArrayList<File>)params[0];
                // A null list leaves the current view unchanged.
                if (dirList == null)
                {
                    return true;
                }
                if (dirList.isEmpty())
                {
                    ViewUtils.setVisibility(folderList, View.GONE);
                    ViewUtils.setVisibility(emptyView, View.VISIBLE);
                } else
                {
                    ArrayList<File> list = new ArrayList<File>();
                    // 在根目录时把非sdcard的目录过滤掉
                    if (rootType == 1 && selectedPath.equals(rootPath))
                    {
                        for (File f : dirList)
                        {
                            // Keeps entries whose lower-cased name contains "sd" (every "sdcard"
                            // match also matches that) and that list at least one child;
                            // File.list() returns null for non-directories and unreadable ones, so
                            // those are dropped.
                            if ((f.getName().toLowerCase(Locale.getDefault()).contains("sdcard") || f.getName().toLowerCase().contains("sd"))
                                    && f.list() != null && f.list().length != 0)
                            {
                                list.add(f);
                            }
                        }
                        dirList = list;
                    }
                    ViewUtils.setVisibility(folderList, View.VISIBLE);
                    ViewUtils.setVisibility(emptyView, View.GONE);
                    dirAdapter.setFiles(dirList);
                }
            }
                break;
        }
        return null;
    }
    
    /**
     * Builds the confirm label from selectedPath, hiding the leading root segments behind the
     * R.string.iphone prefix.
     */
    private void updateConfirmText()
    {
        if (!TextUtils.isEmpty(selectedPath))
        {
            String subPath = selectedPath.substring(1);
            // Example with rootType 0 and "/mnt/sdcard/Download/": subPath is
            // "mnt/sdcard/Download/", first is 3, second is 10, and the substring from 10 to
            // length-1 is "/Download". For the root "/mnt/sdcard/" the same steps give "".
            int first = subPath.indexOf("/");
            int second = subPath.indexOf("/", first + 1);
            if (rootType == 0)
            {
                // Internal storage drops two leading segments, while the other root type drops
                // one; for example "/extSd/Music/" becomes "/Music".
                subPath = subPath.substring(second, subPath.length() - 1);
            } else if (rootType == 1)
            {
                subPath = subPath.substring(first, subPath.length() - 1);
            }
            
            // An empty remainder means the root itself, shown as the prefix followed by "/".
            if ("".equals(subPath))
            {
                subPath = getString(R.string.iphone) + "/";
            } else
            {
                subPath = getString(R.string.iphone) + subPath + "/";
            }
            confirmButton.setText(getString(R.string.export_to, subPath));
        }
    }
    
    /**
     * Reuses the rename layout with a create-folder title; CreateDirClickListener receives the
     * EditText and the dialog, and DismissClickListener closes the dialog.
     */
    private void showCreateFolderDialog()
    {
        final Dialog dialog = new Dialog(this, R.style.menuUploadDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.rename, null);
        TextView tvTitel = (TextView)layout.findViewById(R.id.title);
        tvTitel.setText(R.string.create_folder);
        final EditText editText = (EditText)layout.findViewById(R.id.file_name_view);
        layout.findViewById(R.id.btnOK).setOnClickListener(new CreateDirClickListener(this, editText, dialog));
        layout.findViewById(R.id.btnCancel).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DialogHelper.applyTopStyle(dialog);
        dialog.show();
        AppInfoUtils.showSoftInput(this);
    }
    
    /**
     * Clears the adapter's fileMap before moving selectedPath to PathUtils.getParentPath and
     * reloading.
     */
    private void goToParent()
    {
        dirAdapter.fileMap.clear();
        selectedPath = PathUtils.getParentPath(selectedPath);
        actionPerformed(startMode, new Object[0]);
    }
    
    @Override
    public void onBackPressed()
    {
        // Back moves up one level until selectedPath equals rootPath as a string, then clears
        // fileMap and closes.
        if (!selectedPath.equals(rootPath))
        {
            goToParent();
        } else
        {
            dirAdapter.fileMap.clear();
            finish();
            activityTransferNoAnimation(SelectSdcardDirActivity.this);
        }
    }
}
