/*
 * Lets the user pick an upload photo quality from a list built out of two parallel string arrays.
 * Each row is a map holding a label, a description and the row index. UploadQualityAdapter and an
 * item click listener, both given this activity, drive the list. saveQuality writes a chosen index
 * to AppConfig.uploadCounter and to preferences under the key that SettingActivity reads. The
 * "from" extra decides which header button shows: confirm when it equals "BackupByAlbum", back
 * otherwise, and onResume applies this again each time. Both buttons and the back key only finish
 * the screen.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/** 上传照片质量设置 */
public class SettingActivity$SetUploadPhotoQualityActivity extends YunActivity implements View.OnClickListener {
	/** 设置资源的数组 */
	private ArrayList<HashMap<String, Object>> qualityItems;
	private ListView qualityList;
	UploadQualityAdapter qualityAdapter;
	private Button leftButton;
	private Button rightButton;

	/**
	 * The in-memory uploadCounter (which uploads read) changes even when preferences are null. The key
	 * "config_upload_quality" is the one SettingActivity reads, with a default of 0.
	 */
	void saveQuality(int typeValue) {
		AppConfig.uploadCounter = typeValue;
		if(app.getPreferences() != null){
			SharedPreferences.Editor e = app.getPreferences().edit();
			e.putInt("config_upload_quality", typeValue);
			e.commit();
		}
	}

	private void getActivity() {
		// 加载选项
		String[] items = getResources().getStringArray(
				R.array.quality_items_setting);
		String[] items_info = getResources().getStringArray(
				R.array.quality_items_info);
		HashMap<String, Object> hashMap;
		// Uses the same row building as onCreate. It appends to qualityItems, so that list must
		// already exist.
		for (int i = 0; i < items.length; i++) {
			hashMap = new HashMap<String, Object>();
			hashMap.put("type", items[i]);
			hashMap.put("type_info", items_info[i]);
			hashMap.put("type_value", i);
			qualityItems.add(hashMap);
		}

		leftButton = (Button) findViewById(R.id.middle_button);
		leftButton.setBackgroundResource(R.drawable.selector_btn_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		// 保留此按钮
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.confirm);
		// Starts hidden; the source check shows it only when the screen was opened with "from" set
		// to "BackupByAlbum".
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.middle_title);
		titleTextView.setText(R.string.quality_upload_file);

		qualityList = (ListView) findViewById(R.id.main_layout);
		qualityAdapter = new UploadQualityAdapter(this,
				this,
				qualityItems);
		qualityList.setAdapter(qualityAdapter);

		qualityList.setOnItemClickListener(new UploadQualityItemClickListener(this));
	}

	/**
	 * 根据是否来源于固定导入，显示相应按钮
	 */
	private void updateButtonsForSource() {
		Intent intent = getIntent();
		/** 备份时不可见 */
		if (intent.getStringExtra("from") != null
				&& intent.getStringExtra("from").equals("BackupByAlbum")) {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both header buttons only close the screen and save nothing here.
		switch (v.getId()) {
		case R.id.middle_button:
			finish();
			break;

		case R.id.right_button:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_select_media_layout);
		// 加载选项
		qualityItems = new ArrayList<HashMap<String, Object>>();
		String[] items = getResources().getStringArray(
				R.array.quality_items_setting);
		String[] items_info = getResources().getStringArray(
				R.array.quality_items_info);
		HashMap<String, Object> hashMap;
		// items_info needs at least as many entries as items, or items_info[i] throws
		// ArrayIndexOutOfBoundsException. "type_value" is the index, so the first entry stores 0,
		// the second 1, and so on.
		for (int i = 0; i < items.length; i++) {
			hashMap = new HashMap<String, Object>();
			hashMap.put("type", items[i]);
			hashMap.put("type_info", items_info[i]);
			hashMap.put("type_value", i);
			qualityItems.add(hashMap);
		}

		// The buttons are kept in fields so that onResume, which runs after onCreate, can switch
		// their visibility.
		leftButton = (Button) findViewById(R.id.middle_button);
		leftButton.setBackgroundResource(R.drawable.selector_btn_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		// 保留此按钮
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.confirm);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.middle_title);
		titleTextView.setText(R.string.quality_upload_file);

		qualityList = (ListView) findViewById(R.id.main_layout);
		qualityAdapter = new UploadQualityAdapter(this,
				this,
				qualityItems);
		qualityList.setAdapter(qualityAdapter);

		qualityList.setOnItemClickListener(new UploadQualityItemClickListener(this));

	}

	/**
	 * 响应返回键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the screen and returns true, so super.onKeyUp does not handle it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();

		// Runs on every resume against the same launch intent, so the button layout set in
		// onCreate is replaced by the source-specific one before the user sees it.
		if (intent.getStringExtra("from") != null
				&& intent.getStringExtra("from").equals("BackupByAlbum")) {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		}
	}

}
