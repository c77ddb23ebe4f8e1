/*
 * Chains the two client steps for each operation: a backup packs contacts locally and then uploads
 * the package, and a restore downloads a package and then hands it to the device recovery. Each
 * method starts from a result whose key is "-1" and returns it unchanged for null input. It
 * replaces that key only with the code of a step that actually ran, and it prints and swallows any
 * exception.
 */
package com.qihoo.yunpan.contactbackup;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.model.folder.BackupRequest;
import com.qihoo.yunpan.model.folder.BaseRecord;
import com.qihoo.yunpan.model.folder.CloudItem;
import com.qihoo.yunpan.model.folder.FileEntryList;

import java.util.Observer;

/***
 * 联系人备份与恢复服务接口
 * 
 */
public final class ContactBackupService {
	/**
	 * 备份联系人
	 * 
	 * @param context
	 * @param observer
	 * @return
	 */
	public static FileEntryList queryBackupStatus(Context context,
			Observer observer) {
		// Key "-1" marks a missing context. A non-zero pack code replaces the key, and a zero code
		// lets the upload result replace the whole object.
		FileEntryList entries = new FileEntryList();
		entries.key = "-1";
		if (context == null) {
			return entries;
		}

		try {
			ContactBackupClient client = new ContactBackupClient();

			// 第一步：备份联系信息到本地包文件
			int code = client.backupContacts(context, observer);
			String key = String.valueOf(code);
			if(!TextUtils.isEmpty(key)){
				if (key.equals("0")) {
					// 第二步：上传联系信息包文件到云盘
					entries = client.uploadContacts(context);
				} else {
					entries.key = key;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entries;
	}

	/**
	 * 恢复联系人之单条更新
	 */
	public static BaseRecord queryBackupStatusByItem(Context context, CloudItem item,
			Observer observer) {
		BaseRecord entry = new BaseRecord();
		entry.key = "-1";
		if (context == null) {
			return entry;
		}
		if(item == null){
			return entry;
		}
		try{
			if(TextUtils.isEmpty(item.path)){
				return entry;
			}
			ContactBackupClient client =new ContactBackupClient();
			// 第一步：从云盘下载需要恢复的联系人数据
			BackupRequest request = new BackupRequest();
			request.path = item.path;
			request.key = "-1";
			boolean result = client.downloadBackupFile(request);
			if(result){
				// 第二步：到设备来恢复云端联系人数据备份
				int code = client.recoverContacts(context, observer);
				String key = String.valueOf(code);
				entry.key = key;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return entry;
	}
	
	/**
	 * 恢复联系人(恢复上传与更新)
	 */
	public static BaseRecord queryBackupStatusByRequest(Context context,
			BackupRequest request, Observer observer) {
		BaseRecord entry = new BaseRecord();
		entry.key = "-1";
		if (context == null) {
			return entry;
		}
		if (request == null) {
			return entry;
		}
		try {
			// Unlike the item variant, the caller's request is passed on unchanged and must carry
			// a non-empty key.
			if(TextUtils.isEmpty(request.key)){
				return entry;
			}
			ContactBackupClient client = new ContactBackupClient();

			// 第一步：从云盘下载需要恢复的联系人数据
			boolean result = client.downloadBackupFile(request);
			if (result) {
				// 第二步：到设备来恢复云端联系人数据备份
				int code = client.recoverContacts(context, observer);
				String key = String.valueOf(code);
				entry.key = key;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entry;
	}
	
}
