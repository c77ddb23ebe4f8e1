/*
 * Turns the JSON replies of the contacts backup server into model records. Each parse method makes
 * its record and lets read fill in the errno and errmsg and hand back the data object. It then
 * copies the fields it needs from that object. Missing fields come out as 0 or empty text rather
 * than failing. Only text that is not JSON, or a list entry that is not an object, throws
 * JSONException.
 */
package com.qihoo.yunpan.contactbackup;

import com.qihoo.yunpan.model.folder.BackupRequest;
import com.qihoo.yunpan.model.folder.BaseRecord;
import com.qihoo.yunpan.model.folder.CloudItem;
import com.qihoo.yunpan.model.folder.CloudItemPage;
import com.qihoo.yunpan.model.folder.FileEntryList;
import com.qihoo.yunpan.model.folder.GroupList;
import com.qihoo.yunpan.model.folder.NamedRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON replies of the contacts backup service, {errno, errmsg, data}: the key of each
 * result is the errno ("0" when the call succeeded).
 */
final class ResponseParser {

	/** delete. */
	final BaseRecord parseBaseRecord(String json) throws JSONException {
		BaseRecord record = new BaseRecord();
		read(json, record);
		return record;
	}

	/** getToken: the label is the token. */
	final NamedRecord parseBackupConfig(String json) throws JSONException {
		NamedRecord record = new NamedRecord();
		// optString gives "" when the data has no token, so a record with key "0" can still carry
		// an empty label.
		record.label = read(json, record).optString("token");
		return record;
	}

	/** getDeviceList: the phones that have backups; a phone's path is its model. */
	final CloudItemPage parseCloudItemPage(String json) throws JSONException {
		CloudItemPage page = new CloudItemPage();
		JSONObject data = read(json, page);
		page.total = data.optInt("total");
		JSONArray items = data.optJSONArray("items");
		// A missing items array leaves the page's list empty, while total keeps whatever the data
		// held.
		for (int i = 0; items != null && i < items.length(); i++) {
			// getJSONObject throws if an entry is not an object, which drops the whole page rather
			// than skipping that entry.
			JSONObject item = items.getJSONObject(i);
			CloudItem cloudItem = new CloudItem();
			cloudItem.title = item.optString("title");
			cloudItem.path = item.optString("path");
			page.items.add(cloudItem);
		}
		return page;
	}

	/** getVersionList, getVersionListFromAll: the stored backups, newest first. */
	final GroupList parseGroupList(String json) throws JSONException {
		GroupList list = new GroupList();
		JSONObject data = read(json, list);
		list.total = data.optInt("total");
		JSONArray folders = data.optJSONArray("folders");
		for (int i = 0; folders != null && i < folders.length(); i++) {
			JSONObject folder = folders.getJSONObject(i);
			BackupRequest request = new BackupRequest();
			request.vid = folder.optString("vid");
			// key and path repeat vid and model, so code that reads a record's key or path gets
			// the version id or the phone model.
			request.key = request.vid;
			request.model = folder.optString("model");
			request.path = request.model;
			// A folder without a time gets "0" rather than empty text.
			request.timestamp = folder.optString("time", "0");
			request.personCount = folder.optInt("count");
			list.folders.add(request);
		}
		return list;
	}

	/** insert: the stored backup. */
	final FileEntryList parseFileEntryList(String json) throws JSONException {
		FileEntryList list = new FileEntryList();
		list.total = read(json, list).optInt("total");
		return list;
	}

	private static JSONObject read(String json, BaseRecord record) throws JSONException {
		JSONObject reply = new JSONObject(json);
		// A missing or non-numeric errno becomes "-1", so only a reply that really says 0 reads as
		// success.
		record.key = String.valueOf(reply.optInt("errno", -1));
		record.value = reply.optString("errmsg");
		// A reply with no data object yields an empty one, so the callers' opt lookups give 0 or
		// "" instead of failing on null.
		JSONObject data = reply.optJSONObject("data");
		return data == null ? new JSONObject() : data;
	}
}
