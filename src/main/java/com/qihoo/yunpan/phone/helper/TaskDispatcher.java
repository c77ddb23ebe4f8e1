/*
 * Starts the DeleteFileTask, GroupDownloadDialog or ShareFilesFragment that matches taskType on
 * the selected FileNodes, each built with the CoreManager singleton and the listener adapter.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskDispatcher {
	public static Object dispatch(
			final int taskType,
			final Context context,
			final ArrayList<FileNode> selectInfo,
			final OperationListenerAdapter<List<FileNode>> listenerAdapter) {
		final CoreManager mAppState = CoreManager.getInstance();
		// Known codes return a boxed true after start(); unknown codes start nothing and return
		// ResultCodes.UNHANDLED. The delete and download tasks get 1 as their last argument here,
		// where ReverseTaskDispatcher passes -1.
		switch (taskType) {
		case 176947201:
			new DeleteFileTask(context, selectInfo, mAppState, listenerAdapter,
					1).start();
			return true;
		case 176947202:
			new GroupDownloadDialog(context, selectInfo, mAppState,
					listenerAdapter, 1).start();
			return true;
		case 176947203:
			new ShareFilesFragment(context, selectInfo, mAppState,
					listenerAdapter).start();
			return true;

		default:
			return ResultCodes.UNHANDLED;
		}
	}
}
