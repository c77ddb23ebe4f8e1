/*
 * Static helpers that call sync, file and task service methods through ApiClient, using endpoint
 * URLs from the user's config, and turn the JSON replies into paths, beans or flags. Parse
 * failures are wrapped in ApiException. Some methods parse through ApiClient.toJson, while others
 * read response.text and check errno themselves, returning an empty list or false instead of
 * throwing. fetchJson bypasses ApiClient: it opens an HttpURLConnection to an rs address, which
 * getRs can supply, and sends the user's token as a cookie. The class holds no state between
 * calls.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.TaskResult;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudApi {
	/**
	 * 获取浏览器同步数据指定分类的路径，返回的路径总以"/"结尾
	 * 
	 * @throws ApiException 解析服务端返回失败时
	 */
	public static String getBrowserFavoritePath(int category, User user) {
		String filePosPath = null;
		ApiResponse response = ApiClient.request(user.userConfig.syncUrl, "Sync.getPathByDevtype",
				ViewUtils.toArray("category", String.valueOf(category),"appname", "pc_sdk_browser", 
                		"is_add_date", "0"), 
				null, true, user);
		try {
			JSONObject result = ApiClient.toJson(response, true);
			// The reply is keyed by the category number as text, so category 2 reads key "2".
			filePosPath = result.getString(String.valueOf(category));
			
			// Makes the trailing slash certain: "/fav" becomes "/fav/", while "/fav/" is left as
			// it is.
			if(!filePosPath.endsWith("/")){
				filePosPath += "/";
			}
			
		} catch (Throwable e) {
			// Catching Throwable wraps every failure in this block, runtime ones included, such as
			// a missing key, in a new ApiException.
			throw new ApiException("getBrowserFavoritePathByCategory failed when parseing server returns", e);
		}
		return filePosPath;
	}

	public static DownloadInfo getDownloadInfo(String id, DownloadInfo downloadInfo, User user, TransferContext tc) {
		ApiResponse response;
		response = ApiClient.requestWithFilesAndProgress(null, "Sync.getDownloadInfo",
				null, null, null, ViewUtils.toArray("id", id), true, true, user, tc);
		try {
			JSONObject json = ApiClient.toJson(response, true);
			JSONObject fileInfo = json.getJSONObject("file_info");
			// The parsed fields go into the caller's downloadInfo, and the method returns whatever
			// FileInfoParser returns.
			return FileInfoParser.parseFileInfo(fileInfo, downloadInfo);
		} catch (JSONException e) {
			throw new ApiException("getDownloadInfoForTextNode failed when parseing server returns", e);
		}
	}

	public static String getRs(String id, User user) {
		String rsInfo = null;
		ApiResponse response = ApiClient.request(user.userConfig.fileUrl, "Sync.getRsIntf",
				ViewUtils.toArray("id", id), null, true, user);
		try {
			JSONObject result = ApiClient.toJson(response, true);
			// A reply without an "rs" key throws JSONException, which becomes ApiException.
			rsInfo = result.getString("rs");
		} catch (JSONException e) {
			throw new ApiException("getTextNodeInfo failed when parseing server returns", e);
		}
		return rsInfo;
	}

	// 以json格式分页读取rs地址的内容，请求带上用户token的cookie
	public static String fetchJson(String rs, int start, int count, User user){
		String content = "";
		try {
			// Parameters are appended with "&", so rs must already carry a query string; start 0
			// and count 50 append "&ofmt=json&start=0&count=50".
			URL url = new URL(rs +"&ofmt=json&start="+start+"&count="+count);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestProperty("Cookie", "token=" + user.yunpanUser.token);
			InputStream is = c.getInputStream();
			// Reads the whole body as UTF-8 text.
			content = ViewUtils.readText(is, "utf8", true);
		} catch (Exception e) {
			// Any failure, such as a malformed URL, an I/O error or a null user field, is rethrown
			// as ApiException.
			throw new ApiException(e);
		}

		return content;
	}
	
	
	public static ArrayList<CategoryItem> getCategoryList(String path, int count, User user){
		ArrayList<CategoryItem> result = new ArrayList<CategoryItem>();
		// A null or empty path maps to gsp_id "0".
		String gsp_id = TextUtils.isEmpty(path) ? "0" : path;

		ApiResponse response = ApiClient.requestWithFiles(user.userConfig.fileUrl, 
				"File.getCategoryList", 
				ViewUtils.toArray("gsp_id", gsp_id,"count", String.valueOf(count), "category", "3", "appid", "1"), 
				null, null, null, false, true, user);
		try {
			JSONObject jsonResult = new JSONObject(response.text);
			// errno is read as an int and compared as text; a nonzero errno leaves the empty list
			// in place instead of throwing.
			String eno = String.valueOf(jsonResult.getInt("errno"));
			if ("0".equals(eno)) {
				JSONObject data = jsonResult.getJSONObject("data");
				if(data != null){
					// org.json's getJSONObject and getJSONArray throw on a missing key, so a reply
					// without data or list surfaces as ApiException.
					JSONArray list = data.getJSONArray("list");
					result = BeanParser.parseResourceInfoList(list);
				}
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		
		return result;
	}
	
	
	public static ArrayList<CategoryItem> getIncList(String path, int count, User user){
		ArrayList<CategoryItem> result = new ArrayList<CategoryItem>();
		String gsp_id = TextUtils.isEmpty(path) ? "0" : path;
		// Raises the count to at least 1000: 200 becomes 1000, and 5000 stays 5000.
		count = Math.max(1000, count);

		ApiResponse response = ApiClient.requestWithFiles(user.userConfig.fileUrl, 
				"File.getIncList", 
				ViewUtils.toArray("gsp_id", gsp_id,"count", String.valueOf(count), "category", "3", "appid", "1"), 
				null, null, null, false, true, user);
		try {
			JSONObject jsonResult = new JSONObject(response.text);
			String eno = String.valueOf(jsonResult.getInt("errno"));
			// As in getCategoryList, a nonzero errno returns an empty list instead of throwing.
			if ("0".equals(eno)) {
				JSONObject data = jsonResult.getJSONObject("data");
				if(data != null){
					JSONArray list = data.getJSONArray("list");
					result = BeanParser.parseResourceInfoList(list);
				}
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		
		return result;
	}

	/**
	 * 删除指定id的资源
	 * @param ids 以"|"拼接后提交
	 * @param user
	 * @return 服务端返回errno为0时为true
	 */
	public static boolean deleteByIds(List<Long> ids, User user){
		boolean result = false;
		// A null or empty list sends no request and returns false.
		if(ids != null && !ids.isEmpty()){
			StringBuilder ret = new StringBuilder();
			for (Long id : ids) {
				ret.append(id).append("|");
			}
			// Drops the trailing separator, so ids [5, 7] build "5|7|" and submit "5|7".
			String str = ret.substring(0, ret.length() - 1);
			ApiResponse response = ApiClient.requestWithFiles(user.userConfig.fileUrl, 
					"File.deleteByIds", null, 
					ViewUtils.toArray("ids", str), 
					null, null, false, true, user);
			try {
				JSONObject jsonResult = new JSONObject(response.text);
				String eno = String.valueOf(jsonResult.getInt("errno"));
				result = "0".equals(eno);
			} catch (JSONException e) {
				throw new ApiException(e);
			}
		}
		return result;
	}
	
	
	public static TaskResult getTaskReward(User user){
		ApiResponse response = ApiClient.requestWithFiles(user.userConfig.taskUrl, 
				"Task.commonTask", 
				ViewUtils.toArray("task_id", "124"), 
				null, null, null, false, true, user);
		try {
			JSONObject jsonResult = new JSONObject(response.text);
			// Both errno and errmsg must be present, or JSONException turns into ApiException.
			TaskResult tr = new TaskResult(jsonResult.getString("errno"), jsonResult.getString("errmsg"));
			if("0".equals(jsonResult.getString("errno")) && jsonResult.has("data")){
				JSONObject data = jsonResult.getJSONObject("data");
				// Reward values arrive as strings; Long.valueOf throws NumberFormatException on
				// non-numeric text, and the catch here does not handle it.
				tr.rewardSize = Long.valueOf(data.getString("reward_size"));
				tr.rewardExp = Long.valueOf(data.getString("reward_exp"));
			}
			return tr;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		
	}
}
