/*
 * Moves contact backups between the device and the cloud over HTTP POST, through two fixed files
 * under the app data directory. backupContacts writes the first file and uploadContacts sends it.
 * downloadBackupFile fills the second file and recoverContacts reads it. Every network call takes
 * the same path: IdataRequests builds the URL, HttpHelper adds the shared header map and runs the
 * request, and ResponseParser turns the UTF-8 body into a model object. The delete, upload and
 * download calls first fetch the backup config, go on only when its key is "0" and its label is
 * non-empty, and put that label into the URL.
 */
package com.qihoo.yunpan.contactbackup;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.model.folder.BackupRequest;
import com.qihoo.yunpan.model.folder.BaseRecord;
import com.qihoo.yunpan.model.folder.CloudItem;
import com.qihoo.yunpan.model.folder.CloudItemPage;
import com.qihoo.yunpan.model.folder.FileEntryList;
import com.qihoo.yunpan.model.folder.GroupList;
import com.qihoo.yunpan.model.folder.NamedRecord;
import com.qihoo.yunpan.share.HttpResult;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Observer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

/***
 * 联系人备份与恢复客户端
 * 
 */
public final class ContactBackupClient {
	/**
	 * Package rebuilt by backupContacts and sent as the raw request body by uploadContacts, which
	 * returns null when the file is absent.
	 */
	private final String contactBackupPath = AppConfig.DATA_DIR + ".buckup"
			+ File.separator + "contact.dat";
	/**
	 * Written by downloadBackupFile and read by recoverContacts; each new download replaces the
	 * previous file.
	 */
	private final String contactRecoverPath = AppConfig.DATA_DIR + ".buckup"
			+ File.separator + "contact_recover.dat";

	/**
	 * 删除单个新记录(与版本删除一致)
	 */
	public static BaseRecord queryBackupRecord(final BackupRequest request) {
		// A null request or an empty key returns null before any network call is made.
		if (request == null || TextUtils.isEmpty(request.key)) {
			return null;
		}
		BaseRecord entry = null;
		// 获取备份配置信息
		NamedRecord config = getBackupConfig();
		// The config call must have succeeded (key "0") and supplied a label, because the label
		// goes into the URL; otherwise entry stays null.
		if (config != null && null != config.key
				&& config.key.equals("0") && !TextUtils.isEmpty(config.label)) {
			try {
				IdataRequests requests = new IdataRequests();
				String url = requests.buildDeleteUrl(request, config.label);
				HttpPost post = new HttpPost(url);
				HttpHelper httpHelper = new HttpHelper();
				Map<String, String> headers = IdataRequests.buildHeaderMap();
				post = (HttpPost) httpHelper.addHeaders(post, headers);

				// A missing or empty body leaves entry null, and any exception from building,
				// sending or decoding is printed and also yields null.
				HttpResult httpResult = httpHelper.execute(post);
				if (httpResult != null && httpResult.body != null
						&& httpResult.body.length > 0) {
					String content = new String(httpResult.body, "utf-8");
					ResponseParser parser = new ResponseParser();
					entry = parser.parseBaseRecord(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}

	/***
	 * 获取联系人备份
	 * 
	 * @return 出错为NULL
	 */
	public static CloudItemPage getBackupList() {
		CloudItemPage page = null;

		try {
			IdataRequests requests = new IdataRequests();
			String url = requests.buildDeviceListUrl();
			HttpPost post = new HttpPost(url);
			HttpHelper httpHelper = new HttpHelper();
			Map<String, String> headers = IdataRequests.buildHeaderMap();
			post = (HttpPost) httpHelper.addHeaders(post, headers);

			HttpResult httpResult = httpHelper.execute(post);
			if (httpResult != null && httpResult.body != null
					&& httpResult.body.length > 0) {
				String content = new String(httpResult.body, "utf-8");
				ResponseParser parser = new ResponseParser();
				page = parser.parseCloudItemPage(content);
			}
			// This runs even when parsing was skipped, since fillBackupItemDetails returns at once
			// for a null page, so a failed list call triggers no per-item requests.
			fillBackupItemDetails(page);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return page;
	}

	/***
	 * 获取联系人备份详细信息
	 * 
	 * @param pageNo
	 * @return
	 */
	public static GroupList getBackupDetail(int pageNo) {
		GroupList list = null;

		try {
			IdataRequests requests = new IdataRequests();
			// Unlike getBackupList, the parsed list is returned as it is, with no follow-up
			// request for each entry.
			String url = requests.buildVersionListFromAllUrl(pageNo);
			HttpPost post = new HttpPost(url);
			HttpHelper httpHelper = new HttpHelper();
			Map<String, String> headers = IdataRequests.buildHeaderMap();
			post = (HttpPost) httpHelper.addHeaders(post, headers);

			HttpResult httpResult = httpHelper.execute(post);
			if (httpResult != null && httpResult.body != null
					&& httpResult.body.length > 0) {
				String content = new String(httpResult.body, "utf-8");
				ResponseParser parser = new ResponseParser();
				list = parser.parseGroupList(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/***
	 * 根据备份信息填写备份的记录数
	 * 
	 * @param item
	 * @return
	 */
	private static GroupList getBackupItemDetail(CloudItem item) {
		GroupList count = null;

		try {
			IdataRequests requests = new IdataRequests();
			// One extra request per backup item; fillBackupItemDetails uses only the first folder
			// of the result.
			String url = requests.buildVersionListUrl(item);
			HttpPost post = new HttpPost(url);
			HttpHelper httpHelper = new HttpHelper();
			Map<String, String> headers = IdataRequests.buildHeaderMap();
			post = (HttpPost) httpHelper.addHeaders(post, headers);

			HttpResult httpResult = httpHelper.execute(post);
			if (httpResult != null && httpResult.body != null
					&& httpResult.body.length > 0) {
				String content = new String(httpResult.body, "utf-8");
				ResponseParser parser = new ResponseParser();
				count = parser.parseGroupList(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/***
	 * 填写云盘已备份联系人时间版本数
	 * 
	 * @param page
	 */
	private static void fillBackupItemDetails(CloudItemPage page) {
		if (page == null) {
			return;
		}

		// A key other than "0" means the list call failed, so no per-item requests are sent.
		if (TextUtils.isEmpty(page.key) || !page.key.equals("0")) {// 请求未成功
			return;
		}

		if (null == page.items || page.items.isEmpty()) {// 不存在联系人备份信息
			return;
		}

		GroupList count = null;
		int size = page.items.size();
		CloudItem item = null;
		// Sends one version-list request per non-null item, one after another, so a page of 5
		// items costs 5 more round trips. An item's subFolder is left unchanged when its request
		// fails, returns a non-"0" key or yields no folders.
		for (int i = 0; i < size; i++) {
			item = page.items.get(i);
			if (item == null) {
				continue;
			}
			count = getBackupItemDetail(item);
			if (count != null && !TextUtils.isEmpty(count.key)
					&& count.key.equals("0") && count.folders != null
					&& !count.folders.isEmpty() && count.folders.get(0) != null) {
				item.subFolder = count.folders.get(0);
			}
		}
	}

	/***
	 * 获取备份配置信息
	 * 
	 * @return
	 */
	private static NamedRecord getBackupConfig() {
		// Returns the parsed config or null; callers check for key "0" and a non-empty label
		// themselves.
		try {
			IdataRequests requests = new IdataRequests();
			String url = requests.buildTokenUrl();

			HttpPost post = new HttpPost(url);
			HttpHelper httpHelper = new HttpHelper();
			Map<String, String> headers = IdataRequests.buildHeaderMap();
			post = (HttpPost) httpHelper.addHeaders(post, headers);

			HttpResult httpResult = httpHelper.execute(post);
			if (httpResult != null && httpResult.body != null
					&& httpResult.body.length > 0) {
				String content = new String(httpResult.body, "utf-8");
				ResponseParser parser = new ResponseParser();
				return parser.parseBackupConfig(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 备份联系人信息
	 * 
	 * @param context
	 * @param observer
	 * @return
	 */
	public int backupContacts(final Context context, final Observer observer) {

		// Returns -1 for a null context or when packing throws; otherwise it returns the code from
		// MSBackup.pack, which ContactBackupService treats as success only when it is 0.
		int code = -1;
		if (context == null) {
			return code;
		}

		try {
			// Any earlier package is removed first, so the packer never starts from an existing
			// file.
			File file = new File(contactBackupPath);
			if (file.exists()) {
				file.delete();
			}

			code = MSBackup.pack(context, contactBackupPath,
					1, observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/***
	 * 将备份联系人压缩包上传至云盘备份文件夹
	 * 
	 * @param context
	 * @return
	 */
	public FileEntryList uploadContacts(final Context context) {

		File file = new File(contactBackupPath);
		// Needs a package left by a prior backupContacts call.
		if (null == context || !file.exists()) {
			return null;
		}

		NamedRecord config = getBackupConfig();
		if (config == null || null == config.key
				|| !config.key.equals("0") || TextUtils.isEmpty(config.label)) {
			return null;
		}

		try {
			// The device's current contact count goes into the URL together with the config label,
			// while the package itself is the POST body.
			int count = ContactAccessor.getInstance().loadContactCount(
					context.getContentResolver());
			String countStr = String.valueOf(count);

			IdataRequests requests = new IdataRequests();
			String url = requests.buildInsertUrl(countStr, config.label);

			HttpPost post = new HttpPost(url);
			HttpHelper httpHelper = new HttpHelper();
			Map<String, String> headers = IdataRequests.buildHeaderMap();
			post = (HttpPost) httpHelper.addHeaders(post, headers);
			post.setEntity(new FileEntity(file, ""));

			HttpResult httpResult = httpHelper.execute(post);
			if (httpResult != null && httpResult.body != null
					&& httpResult.body.length > 0) {
				String content = new String(httpResult.body, "utf-8");
				ResponseParser parser = new ResponseParser();
				return parser.parseFileEntryList(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 恢复联系人信息
	 * 
	 * @param context
	 * @param observer
	 * @return
	 */
	public int recoverContacts(final Context context, final Observer observer) {
		// Returns -1 for a missing recover file, a null context or an exception; otherwise it
		// returns the code from MSBackup.recover.
		int code = -1;

		try {
			File file = new File(contactRecoverPath);
			if (!file.exists()) {
				return code;
			}

			if (null == context) {
				return code;
			}

			code = MSBackup.recover(context,
					contactRecoverPath, observer);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/***
	 * 恢复联系人之时，根据请求下载联系人包文件
	 * 
	 * @param request
	 * @return
	 */
	public boolean downloadBackupFile(final BackupRequest request) {		
		boolean result = false;

		try {
			// Without a successful config (key "0" and a label), nothing is downloaded and result
			// stays false.
			NamedRecord config = getBackupConfig();
			if (config != null && null != config.key
					&& config.key.equals("0") && !TextUtils.isEmpty(config.label)) {
				IdataRequests requests = new IdataRequests();
				String url = requests.buildVersionByIdUrl(request, config.label);
				HttpPost post = new HttpPost(url);
				HttpHelper httpHelper = new HttpHelper();
				Map<String, String> headers = IdataRequests.buildHeaderMap();
				post = (HttpPost) httpHelper.addHeaders(post, headers);
				HttpResult httpResult = httpHelper.execute(post);
				// Only a non-empty body is written, and whatever bytes the server returns are
				// stored as the package without any check of their content.
				if (httpResult != null && httpResult.body != null
						&& httpResult.body.length > 0) {
					File file = new File(contactRecoverPath);
					// An existing file is deleted; otherwise its parent directory is created, so
					// the first download on a device can also write the file.
					if (file.exists()) {
						file.delete();
					} else {
						File tmpDir = file.getParentFile();
						if (!tmpDir.exists()) {
							tmpDir.mkdirs();
						}
					}
					file.createNewFile();
					FileOutputStream fileOS = null;
					try {
						fileOS = new FileOutputStream(file);
						fileOS.write(httpResult.body);
						// true is set only after the whole body has been written; a failure in
						// write or close ends in false.
						result = true;
					} catch (Exception e) {
						e.printStackTrace();
						result = false;
					}finally{
						if(fileOS != null){
							fileOS.close();
						}
					}					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
