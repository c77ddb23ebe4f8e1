/*
 * Shows the device's storage cards in a list and lets the user pick one as the save location.
 * onCreate inflates the layout and loads the current path and card list. It then either shows a
 * no-card notice or attaches a SdcardListAdapter and a click listener, both of which read this
 * dialog's fields. On OK, confirmSelection reads the adapter's checked index, checks that the card
 * is supported, and stores its path in the app settings before closing.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.SdcardManager;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.core.util.StorageVolume;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 多卡选择对话框
 * 
 * <br>
 * Class Name : SdcardSelectDialog.java
 */
public class SdcardSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private String defaultPath;

    private SettingsStore pathStore;

    /**
     * Holds the saved path, or the external storage default when nothing is saved; it is compared
     * with each card path to pick the initial row.
     */
    String selectedPath;

    SdcardListAdapter sdcardAdapter;

    /**
     * Size of sdcards after loading; 0 switches the dialog to its no-card layout, and 1 locks the
     * selection to the only row.
     */
    int sdcardCount = 0;

    ArrayList<StorageVolume> sdcards = new ArrayList<StorageVolume>();

    private View contentView;

    private ListView listView;

    private PhoneAppState settings;

    public SdcardSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView must exist before loadSdcards, which wires its buttons and looks up the
        // list.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sdcard_select, null);
        try {
            loadSdcards();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no cards the notice is shown and the cancel button and list are hidden; OK then
        // just closes the dialog.
        if (sdcardCount == 0) {
            contentView.findViewById(R.id.nosdcard).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.nosdcardline).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.pathcancle).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            sdcardAdapter = new SdcardListAdapter(this, context);
            listView.setAdapter(sdcardAdapter);
            listView.setOnItemClickListener(new SdcardItemClickListener(this));
        }
        setContentView(contentView);
    }

    public void loadSdcards() throws IOException {
        settings = CoreManager.getInstance().getAppState();
        try {
            // The canonical path resolves links and dot segments; if that fails, the absolute path
            // is used instead.
            defaultPath = resolveCanonicalPath(Environment.getExternalStorageDirectory());
        } catch (IOException e) {
            e.printStackTrace();
            defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        pathStore = CoreManager.getInstance().getAppState().dataCache;
        selectedPath = pathStore.getFileSaveSd();
        // 选择路径按钮事件
        contentView.findViewById(R.id.pathok).setOnClickListener(this);
        contentView.findViewById(R.id.pathcancle).setOnClickListener(this);
        listView = (ListView) contentView.findViewById(R.id.list);
        if (selectedPath == null)
            selectedPath = defaultPath;
        sdcards = SdcardManager.getSdcards();
        sdcardCount = sdcards.size();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pathok:
            confirmSelection();
            break;
        case R.id.pathcancle:
            dismiss();
            break;
        }
    }

    private String formatFreeSpace(StorageVolume vol) {
        return context.getString(R.string.select_sdcard_freespace, FileTypeUtils.formatSize(vol.freeSpace));
    }

    final String getSdcardName(StorageVolume vol) {
        String path = vol.path;
        // Keeps the text after the last separator: "/mnt/sdcard2" gives "sdcard2", while
        // "/storage/emulated/0" gives "0", which is shown as an empty name.
        String cardname = path.substring(path.lastIndexOf(File.separator) + 1);
        if (cardname.equals("0"))
            cardname = "";
        return cardname;
    }

    /**
     * 确定sdcard选择
     */
    public void confirmSelection() {
        // With no cards no adapter exists, so OK only closes the dialog.
        if (sdcardCount == 0) {
            dismiss();
            return;
        }
        int selectedIndex = sdcardAdapter.getSelectedIndex();
        if (selectedIndex != -1) {
            final String newPath = sdcards.get(selectedIndex).path;
            // Choosing the already saved card closes without writing; an unsupported card shows a
            // toast and also closes, leaving the setting unchanged.
            if (!newPath.equals(selectedPath)) {
                if (!SdcardManager.isSupported(newPath)) {
                    ViewUtils.showToast(context, context.getString(R.string.select_sdcard_nosupport));
                } else {
                    saveSdcardPath(newPath);
                }

            }
            dismiss();
        } else {
            // With nothing checked, the dialog stays open and a hint view appears.
            contentView.findViewById(R.id.nocheck).setVisibility(View.VISIBLE);
        }

    }

    public String resolveCanonicalPath(File path) throws IOException {
        return path.getCanonicalPath();
    }

    private void saveSdcardPath(String path) {
        // The stored key is removed before the new path is written, and then the user's cache
        // folder is rebuilt as getFileSaveDir() plus the user name.
        pathStore.remove2("FILE_SAVE_SD");
        pathStore.setFileSaveSd(path);
        settings.cacheDir = new File(settings.dataCache.getFileSaveDir(), settings.user.userName);
        // 成功提示
        ViewUtils.showToast(context, context.getString(R.string.select_sdcard_changed));
    }

}
