/*
 * Lets the user name a new folder, either as a local directory on the device or as a folder in the
 * cloud space. onCreate reads create_type, from and uploadPath from the intent and wires OK and
 * Cancel to one debounced listener. create() validates the trimmed name. For SAVE_FILE it makes
 * the local directory and returns its path as the activity result; otherwise it sends an
 * "MFile.createDir" request with a progress dialog up and the form hidden.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.http.model.YunFileChangeInfo;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 空间新建文件夹
 * 
 */
public class CloudCreateFolderActivity extends YunActivity {

	/**
	 * Values of the "create_type" extra; CREATE_FOLDER is the default when the extra is missing.
	 */
	private static final int CREATE_FOLDER = 1;
	private static final int SAVE_FILE = 3;

	public static String tag = "NewFolderActivity";

	private int createType;
	private EditText nameInput;
	private String uploadPath;

	Dialog progressDialog;

	String dirPath;
	String folderPath;
	String fromSource;
	String folderName;

	CacheDao dao;

	private LinearLayout formLayout;
	
	DebouncedClickListener clickListener = new CreateFolderClickListener(this);

	private void getActivity() {

		Intent intent = getIntent();
		createType = intent.getIntExtra("create_type", CREATE_FOLDER);
		fromSource = intent.getStringExtra("from");
		uploadPath = intent.getStringExtra("uploadPath");

		TextView title = (TextView) findViewById(R.id.create_folder_title);
		int resId = (createType == CREATE_FOLDER || createType == SAVE_FILE) ? R.string.newfolder
				: R.string.newfile;
		title.setText(resId);

		nameInput = (EditText) findViewById(R.id.edit_name);
		nameInput.requestFocus();
		findViewById(R.id.btnCancel).setOnClickListener(clickListener);
		findViewById(R.id.btnOK).setOnClickListener(clickListener);

		progressDialog = app.getNetworkHelper().createProgressDialog(this,
				R.string.creating_folder);
		dao = app.getFileDao();
		formLayout = (LinearLayout) findViewById(R.id.form);
	}

	/**
	 * Returns without any feedback of its own when PathUtils rejects the name, so any message for
	 * an invalid name comes from that check.
	 */
	public void create(View v) {
		folderName = nameInput.getText().toString().trim();

		boolean isLegal = PathUtils.isValidFolderName(folderName,
				uploadPath, getBaseContext());
		if (isLegal) {
			if (createType == SAVE_FILE) {
				// "test.txt" only serves to get a parent directory of uploadPath + folderName, so
				// uploadPath is expected to end with a separator here. For example,
				// "/sdcard/docs/" and "new" give the parent "/sdcard/docs/new".
				String path = uploadPath + folderName + "/test.txt";
				File file = new File(path);
				if (file.getParentFile().exists()) {
					ToastUtils.showToast(this, R.string.create_folder_fail_exist);
				} else {
					// A failed mkdirs is reported as invalid characters, and an existing directory
					// as a name clash.
					if (file.getParentFile().mkdirs()) {
						Intent intent = new Intent(this,
								SelectSaveDirActivity.class);
						// The chosen directory goes back with a trailing "/" so the caller can
						// append file names to it directly.
						intent.putExtra("select_dir", uploadPath + folderName + "/");
						setResult(RESULT_OK, intent);
						this.finish();
					} else {
						ToastUtils.showToast(this,
								R.string.create_folder_fail_invalid_chars);
					}
				}
			} else {
				// The remote path always ends in "/" and never doubles the separator: both "/docs"
				// and "/docs/" with "new" give "/docs/new/".
				if (uploadPath.endsWith(File.separator)) {
					folderPath = uploadPath + folderName + "/";
				} else {
					folderPath = uploadPath + File.separator + folderName + "/";
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("fname", folderPath);
				// The keyboard and form are hidden before the progress dialog appears, so only the
				// dialog stays visible while the request runs.
				ToastUtils.hideSoftInput(nameInput.getWindowToken());
				formLayout.setVisibility(View.GONE);

				progressDialog.show();
				new CreateFolderRequestCallback(this, YunFileChangeInfo.class, "MFile.createDir", params, this).execute();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_folder);

		Intent intent = getIntent();
		createType = intent.getIntExtra("create_type", CREATE_FOLDER);
		fromSource = intent.getStringExtra("from");
		uploadPath = intent.getStringExtra("uploadPath");

		TextView title = (TextView) findViewById(R.id.create_folder_title);
		// Create types 1 and 3 are titled "new folder"; any other value is titled "new file".
		int resId = (createType == CREATE_FOLDER || createType == SAVE_FILE) ? R.string.newfolder
				: R.string.newfile;
		title.setText(resId);

		nameInput = (EditText) findViewById(R.id.edit_name);
		nameInput.requestFocus();
		findViewById(R.id.btnCancel).setOnClickListener(clickListener);
		findViewById(R.id.btnOK).setOnClickListener(clickListener);

		progressDialog = app.getNetworkHelper().createProgressDialog(this,
				R.string.creating_folder);
		dao = app.getFileDao();
		formLayout = (LinearLayout) findViewById(R.id.form);
	}
	
}
