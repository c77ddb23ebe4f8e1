/*
 * Plays a video URL through an external player plugin, or offers to install that plugin when its
 * package is missing. The install path runs from the dialog, through InstallClickListener, the
 * traffic warning and DownloadCallback, to downloadAndPlay. That path picks an APK location from
 * the CPU data parsed out of /proc/cpuinfo, and PluginDownloader then fetches it. The static
 * dialog field is shared with both click listeners, which dismiss and clear it.
 */
package com.qihoo.yunpan.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 播放插件安装与运行提示辅助类
 *
 */
public class PlayerHelper {
	
	/**
	 * Holds the install dialog that is showing, so the click listeners can dismiss it; null when
	 * none is showing.
	 */
	static Dialog dialog = null;

	public static void play(Context context, String url, Handler handler) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
				
		// detect if the plugin exists.
		boolean installed = AppInfoUtils.isAppInstalled(context, PluginConstants.PLAYER_PACKAGE);
		// The install check uses PLAYER_PACKAGE, while playback goes through the
		// QVOD_VIDEO_ACTION_360 action.
		if (!installed) {
			showInstallDialog(context, handler);
		}else{
			startPlayerIntent(context, url, PluginConstants.QVOD_VIDEO_ACTION_360);
		}		
	}
	
	static void promptDownload(final Context context, final Handler handler) {
		new TrafficWarning(context, CoreManager.getInstance(), R.string.download, R.string.continue_to_download, new DownloadCallback(context, handler));
	}
	
	private static void showInstallDialog(final Context context, final Handler handler) {
		int title = -1;
		String content = context.getString(R.string.qvod_plugin_tip);
		int buttonLeft = R.string.install;

		// A title of -1 is passed as the title resource. The button listeners clear this field
		// when tapped.
		dialog = new DialogHelper().showDoubleVerticalDialog(context, title,
				context.getString(R.string.qvod_tip), content, buttonLeft,
				new InstallClickListener(context, handler), R.string.play_dialog_later, new LaterClickListener(),
				true, null, 0);
		
		dialog.show();
	}
	
	static String getPluginUrl() {
		String url = "";
		
		CpuInfo cpuInfo = readCpuInfo();
		
		// readCpuInfo always returns an object, so this test catches a missing family or a missing
		// Processor line. Either case yields the empty URL, and downloadAndPlay then shows the
		// not-supported toast.
		if (cpuInfo == null || cpuInfo.cpuFamily < 0
				|| TextUtils.isEmpty(cpuInfo.cpuArch)) {
			return url;
		}
		
		// ARMv6
		if (cpuInfo.cpuFamily == 6 && cpuInfo.cpuArch.toLowerCase()
				.equals("arm") && TextUtils.isEmpty(cpuInfo.cpuFeatures)) {
			url = PluginConstants.PLUGIN_URL_V6;
		}
		// ARMv7
		else if (cpuInfo.cpuFamily == 7 && cpuInfo.cpuArch.toLowerCase()
				.equals("arm") && TextUtils.isEmpty(cpuInfo.cpuFeatures)) {
			url = PluginConstants.PLUGIN_URL_V7;
		}
		// ARMv7 + Neon
		else if (cpuInfo.cpuFamily == 7 && cpuInfo.cpuArch.toLowerCase()
				.equals("arm") && !TextUtils.isEmpty(cpuInfo.cpuFeatures) && cpuInfo.cpuFeatures
				.toLowerCase().equals("neon")) {
			url = PluginConstants.PLUGIN_URL_V7_NEON;
		}		
		
		return url;
	}
	
	static void downloadAndPlay(Context context, String url, Handler handler) {
		if (context == null) {
			return;
		}
		
		if (!TextUtils.isEmpty(url)) {
			// Constructing the downloader starts its thread, so the reference is not kept.
			PluginDownloader downloader = new PluginDownloader(context, url, handler);
		}else {
			ViewUtils.showToast(context, R.string.qvod_not_support_tip);
		}
	}
	// ----------------------------------------------------------------------------
	
	private static void startPlayerIntent(Context context, String uri, String action) {
		if (context == null || TextUtils.isEmpty(uri) || TextUtils.isEmpty(action)) {
			return;
		}
		
		// A failure to start the activity is dropped without notice.
		try {
			Intent i = new Intent(action);
			i.setDataAndType(Uri.parse(uri), "video/*");
			context.startActivity(i);
		}catch (Exception e){ 
		}
	}
	
	private static CpuInfo readCpuInfo() {
		CpuInfo result = new CpuInfo();
		
		try {
			// Each line is read as "key : value", and later lines overwrite the fields set by
			// earlier ones.
			InputStream is = new FileInputStream("/proc/cpuinfo");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
				try {
					while ((line = br.readLine()) != null) {
						
						String[] parts = line.split(":");
						// Lines with no colon, with an empty value or with extra colons are
						// skipped.
						if(parts.length != 2) continue;
						String key = parts[0].trim();
						String value = parts[1].trim();
						
						if(key.compareTo("Processor") == 0) {
							
							// collect the digits following "ARMv"
							String familyStr = "";
							int pos = value.indexOf("ARMv");
							// When "ARMv" is absent, pos becomes the string length, so no digits
							// are collected and the family is left unchanged.
							pos = pos < 0 ? value.length() : pos + 4;
							for(int i=pos; i<value.length(); i++) {
								String c = "" + value.charAt(i);
								if(!c.matches("\\d")) {
									break;
								}else {
									familyStr += c;
								}
							}
							// Any Processor line sets the arch to "ARM", even when no family
							// digits follow.
							result.cpuArch = "ARM";
							if(!TextUtils.isEmpty(familyStr)) {
								result.cpuFamily = Integer.parseInt(familyStr);
							}
						}
						
						// Only the presence of "neon" is kept; other features are ignored.
						if(key.compareToIgnoreCase("Features") == 0) {
							if(value.contains("neon")) {
								result.cpuFeatures = "neon";								
							}
						}
						
						// A value that is not a number throws here. The outer catch then returns
						// the fields parsed so far.
						if(key.compareToIgnoreCase("cpu family") == 0) {
							result.cpuFamily = Integer.parseInt(value);
						}
						
					}
				}finally {
					if(br != null) {
						br.close();
					}
					if(isr != null) {
						isr.close();
					}
					if(is != null) {
						is.close();
					}					
				}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
}
