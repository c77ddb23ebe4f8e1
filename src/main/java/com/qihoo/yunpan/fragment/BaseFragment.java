/*
 * Keeps the host YunActivity, its app object and its fragment manager in fields, set in onCreate
 * so subclasses can use them. It also provides helpers that open the rename and move screens for a
 * result. The move helper turns a map of YunFile entries into index-aligned string lists before
 * putting them in the Intent. Subclasses must call super.onCreate before using app, activity or
 * fragmentManager, because these fields are null until then.
 */
package com.qihoo.yunpan.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.qihoo.yunpan.CloudFileMoveActivity;
import com.qihoo.yunpan.CloudFileRenameActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.KeyEventHandler;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 所有Fragment父类
 */
public class BaseFragment extends Fragment implements KeyEventHandler {
	
	/**
	 * 应用程序实例
	 */
	public YunpanApp app;
	
	/**
	 * 宿主activity
	 */
	public YunActivity activity;
	
	/**
	 * fragment管理者
	 */
	protected FragmentManager fragmentManager;
	
	/**
	 * 打开重命名界面
	 * 
	 * @param file
	 */
	public final void openRenameActivity(Context context, YunFile file) {
		Intent intent = new Intent(context, CloudFileRenameActivity.class);
		// The file is passed whole as a Serializable extra under "file". The cast throws
		// ClassCastException at runtime if the YunFile instance is not Serializable.
		intent.putExtra("file", (Serializable) file);
		// When the rename screen returns, this fragment's onActivityResult receives request code
		// 132.
		startActivityForResult(intent, 132);
	}

    /*
     * 打开移动界面
     * 
     * @param desFileNid
     *            目的父文件nid
     * @param allFiles
     *            移动或复制的所有文件列表
     */
    public final void openMoveActivity(Context context, String desFileNid, HashMap<String, YunFile> allFiles) {
        // A null or empty selection launches nothing and shows no message.
        if (allFiles == null || allFiles.isEmpty()) {
            return;
        }
        // Three lists are filled in the map's iteration order. fileNames holds every nid, fileType
        // holds "true" or "false" at the same index, and folderNames holds only directory nids.
        // Example: if iteration gives file A then folder B, the lists are [A, B], [true, false]
        // and [B].
        ArrayList<String> dirList = new ArrayList<String>();
        ArrayList<String> tmpFileList = new ArrayList<String>();
        ArrayList<String> typeList = new ArrayList<String>();
        Iterator<YunFile> it = allFiles.values().iterator();
        while (it != null && it.hasNext()) {
            YunFile item = it.next();
            // Only the nid goes into the lists, never a display name.
            String fileName = item.nid;
            if (item.isFile()) {
            	typeList.add("true");
            }else{
            	typeList.add("false");
            	dirList.add(fileName);
            }
            tmpFileList.add(fileName);
        }
        if (tmpFileList.isEmpty()) {
        	ToastUtils.showToast(context, R.string.ctab_file_not_exist);
            return;
        }
        Intent intent = new Intent(context, CloudFileMoveActivity.class);
        intent.putStringArrayListExtra("folderNames", dirList);
        intent.putStringArrayListExtra("fileNames", tmpFileList);
        intent.putStringArrayListExtra("fileType", typeList);
        // The destination parent nid travels as the "path" extra, and request code 130 identifies
        // the result.
        intent.putExtra("path", desFileNid);
        startActivityForResult(intent,130);
    }

	/**
	 * Returns false for every key, so no key is claimed unless a subclass overrides this.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a YunActivity; any other host throws ClassCastException
		// here. app and fragmentManager are then copied from the activity, so all subclasses share
		// its instances.
		activity = (YunActivity) getActivity();
		app = activity.app;
		fragmentManager = activity.fragmentManager;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns null instead of throwing when the fragment's view does not exist yet or has been
	 * destroyed, so callers must check for null.
	 */
	public final View findChildView(int resId) {
		return getView() == null ? null : getView().findViewById(resId);
	}

}
