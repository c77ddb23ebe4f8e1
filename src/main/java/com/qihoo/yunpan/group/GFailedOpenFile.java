/*
 * Screen shown when a group file could not be opened. onCreate copies intent extras, read with the
 * declared keys plus the literal gcid and gid, into fields and a GroupFile, and then getActivity
 * binds the title, icon and buttons. Clicks on back, redownload and save-only all go to one
 * debounced listener built around this activity, and startSaveDirSelection hands the file to
 * GSelectSaveDirActivity.
 */
package com.qihoo.yunpan.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.listener.DebouncedClickListener;

import java.util.ArrayList;

/**
 * The EXTRA_ key strings are the same literals CloudGFileDownloadActivity reads, so one intent
 * layout describes a file for both screens.
 */
public class GFailedOpenFile extends YunActivity {

	/** 文件名参数 */
	public static final String EXTRA_FILE_NAME = "fileName";

	/** 路径参数 */
	public static final String EXTRA_FILE_PATH = "filePath";

	/** 大小参数 */
	public static final String EXTRA_SIZE = "size";

	/** 本地名称参数 */
	public static final String EXTRA_LOCAL_FILE_NAME = "localFileName";

	/** 指定保存本地名称 */
	public static final String EXTRA_SAVE_PATH = "savePath";

	/** 版本号参数 */
	public static final String EXTRA_VERSION = "version";

	/** hash参数 */
	public static final String EXTRA_HASH = "hash";

	/** 历史记录标记参数 */
	public static final String EXTRA_IS_HISTORY = "isHistory";

	/** 图标参数 */
	public static final String EXTRA_ICON = "icon";

	/** nid */
	public static final String EXTRA_NID = "nid";

	/** 文件名 */
	private String fileName = null;

	/** 文件路径 */
	private String filePath = null;

	/** 大小 */
	private String size = null;

	/** 图标资源 */
	private int icon;

	/** 版本号 */
	private int version;

	/** nid */
	private String nid = null;

	/** 组协作gcid */
	String gcid = null;

	/** 组协作id */
	String gid = null;

	/**
	 * gcid and gid stay on the activity rather than in groupFile, and startSaveDirSelection passes
	 * them as separate extras.
	 */
	GroupFile groupFile;

	Dialog dialog;

	/**
	 * 操作事件监听器。
	 */
	private DebouncedClickListener listener = new FailedOpenFileClickListener(this);

	/**
	 * 启动选择保存路径的页面。
	 *
	 * @param file
	 */
	void startSaveDirSelection(GroupFile file) {
		// The single file is wrapped in a one-element list under "download_file", which requires
		// GroupFile to be Parcelable.
		Intent intent = new Intent(this, GSelectSaveDirActivity.class);
		intent.putExtra("gcid", gcid);
		intent.putExtra("gid", gid);
		ArrayList<GroupFile> list = new ArrayList<GroupFile>();
		list.add(file);
		intent.putParcelableArrayListExtra(
		        "download_file", list);
		startActivity(intent);
	}

	/**
	 * 初始化界面。
	 */
	private void getActivity() {

		((TextView) findViewById(R.id.txtTitle)).setText(fileName);

		// 隐藏搜索按钮
		View searchBtn = findViewById(R.id.btnSearch);
		searchBtn.setVisibility(View.GONE);

		// 返回按钮
		Button backBtn = ((Button) findViewById(R.id.btnBack));
		backBtn.setBackgroundResource(R.drawable.title_item_back);
		backBtn.setOnClickListener(listener);

		// -1 means no icon extra, and the layout's default image is kept.
		ImageView iconV = (ImageView) findViewById(R.id.imgIcon);
		if (icon != -1) {
			iconV.setBackgroundResource(icon);
		}

		//重新打开文件
		findViewById(R.id.btnRedown).setOnClickListener(listener);
		//以xx方式打开 隐藏
		findViewById(R.id.otherFileOpen).setVisibility(View.GONE);
		//保存到本地
		findViewById(R.id.btnSaveOnly).setVisibility(View.GONE);
		// The save-only button is hidden but still gets the listener, so making it visible is
		// enough to make it work.
		findViewById(R.id.btnSaveOnly).setOnClickListener(listener);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_failed);

		fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
		filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
		size = getIntent().getStringExtra(EXTRA_SIZE);
		icon = getIntent().getIntExtra(EXTRA_ICON, -1);
		version = getIntent().getIntExtra(EXTRA_VERSION, -1);
		nid = getIntent().getStringExtra(EXTRA_NID);
		gcid = getIntent().getStringExtra("gcid");
		gid = getIntent().getStringExtra("gid");

		groupFile = new GroupFile();
		// The name is built as filePath + fileName, the same form the download screen uses as its
		// transfer key; a non-numeric size throws when parsed on the next line.
		groupFile.setName(filePath + fileName);
		if (size != null) groupFile.count_size = Long.parseLong(size);

		groupFile.file_hash = getIntent().getStringExtra(EXTRA_HASH);
		groupFile.version = version;
		groupFile.nid = nid;

		// Runs last because it reads fileName and icon, which are set above.
		getActivity();
	}

}
