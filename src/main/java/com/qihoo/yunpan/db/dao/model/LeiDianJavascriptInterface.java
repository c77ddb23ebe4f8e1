/*
 * Starts a file download for an address passed to downloadFileByUrl: the address is queued with
 * the system DownloadManager into a ".qhtemp" file under LeidianWebView's resource directory.
 * Before queuing, queryDownloadManagerStatus removes earlier DownloadManager entries for the same
 * address, matched by the DesCipher-encrypted address each request stores as its description.
 * isInsideDirectory rejects names whose canonical target leaves the resource directory. On Froyo
 * or older, or when any step throws, the address is opened in a browser instead.
 */
package com.qihoo.yunpan.db.dao.model;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.api.DesCipher;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.view.LeidianWebView;

import java.io.File;
import java.io.IOException;

/**
 * 雷电Webview下载统一接口
 * 
 */
public class LeiDianJavascriptInterface {
	private Context context = null;

	public LeiDianJavascriptInterface(Context context) {
		this.context = context;

	}

	/**
	 * Sends a VIEW intent in the browsable category to whatever activity handles the address; an
	 * empty address or no context does nothing.
	 */
	private void browserOpen(String url) {
		if (TextUtils.isEmpty(url) || context == null) {
			return;
		}
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");

		intent.addCategory("android.intent.category.BROWSABLE");
		// set url for web browser
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first; the added
	 * trailing separator keeps "/a/bc" from counting as inside "/a/b". E.g. base "/res/" with name
	 * "../x" gives "/x.qhtemp", which fails the prefix test.
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Scans every DownloadManager row, skips rows with an empty description or status, and removes
	 * each row whose description equals the encrypted url. It returns true on every path,
	 * including old platforms, a null manager, an empty url or an exception.
	 */
	private boolean queryDownloadManagerStatus(DownloadManager downloadManager,
			String url) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO || downloadManager == null || url == null
				|| url.equals("")) {
			return true;
		}
		boolean ret = true;
		Cursor c = null;
		try {
			// Key and Base64 flag must match the setDescription call in downloadFileByUrl, or
			// stored descriptions never equal this value.
			url = new DesCipher().encrypt(url, AppConfig.ENCRYPT_KEY, android.util.Base64.NO_WRAP);
			final Query query = new Query();
			c = downloadManager.query(query);
			while (c != null && c.moveToNext()) {
				long id = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
				final String description = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION));
				final String status = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
				
				if (TextUtils.isEmpty(description) || TextUtils.isEmpty(status)) {
					continue;
				}
				
				if (description.equals(url)) {
					downloadManager.remove(id);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Closed in finally so the cursor is released even when a column lookup throws.
			if (c != null) {
				c.close();
			}
		}

		return ret;
	}

	/**
	 * H5给客户端传递一个下载链接
	 * 
	 * @param filename
	 *            文件名
	 * @param opuin
	 *            下载地址url
	 */
	public void downloadFileByUrl(String url, String filename, String opuin) {
		
		// url is only null-checked; opuin is the address that is queued, encrypted and opened. Any
		// failed check returns silently, with no browser fallback.
		if (context == null || url == null || filename == null
				|| filename.equals("") || opuin == null || opuin.equals("")) {
			
			return;
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			try {

				filename = filename.trim();

				final DownloadManager downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

				if (!queryDownloadManagerStatus(downloadManager, opuin)) {
					ToastUtils.showToast(context, context.getString(
							R.string.download_file_exist, filename));

					return;
				}

				final Uri uri = Uri.parse(opuin);
				final Request request = new Request(uri);
				
				request.setAllowedNetworkTypes(Request.NETWORK_WIFI | Request.NETWORK_MOBILE);

				request.setDestinationInExternalFilesDir(context, null,
						filename);

				request.setTitle(context.getString(R.string.download_file_name, filename));

				final String resourceDirectory = LeidianWebView.getResourceDirectory();
				// Plain concatenation: if resourceDirectory lacks a trailing separator, e.g.
				// "/res" with name "a", the target is "/resa.qhtemp", which isInsideDirectory
				// rejects.
				final File dir = new File(resourceDirectory
						+ filename + ".qhtemp");

				if (!isInsideDirectory(new File(resourceDirectory), dir)) {
					ToastUtils.showToast(context, R.string.download_error);
					return;
				}
				
				// For a new target, missing parent folders are created, and a failed mkdirs or a
				// non-directory result shows an error toast and stops; a file already at the
				// target path is deleted.
				if (!dir.exists()) {
					File file = dir.getParentFile();
					if (!file.exists()) {
						if (!file.mkdirs()) {
							ToastUtils.showToast(context, R.string.download_error);
							return;
						}
						
						if (!new File(file.getAbsolutePath()).isDirectory()) {
							ToastUtils.showToast(context, R.string.download_error);
							return;
						}
					}

				} else {
					dir.delete();
				}

				request.setDestinationUri(Uri.parse("file://" + dir.getAbsolutePath()));

				request.setVisibleInDownloadsUi(true);
				// 描述中存放加密后的下载地址
				request.setDescription(new DesCipher().encrypt(opuin, AppConfig.ENCRYPT_KEY, android.util.Base64.NO_WRAP));

				downloadManager.enqueue(request);

				ToastUtils.showToast(context, context.getString(R.string.download_add_tip, filename));
				// Returning here means browserOpen below runs only on Froyo or older, or after an
				// exception.
				return;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		browserOpen(opuin);

	}
}
