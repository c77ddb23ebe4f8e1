/*
 * Static helpers for device and app chores: toasts, keyboard hiding, storage state and paths, a
 * launcher shortcut broadcast, setting a file as a ringtone, device model and screen metrics. The
 * package manager, model and SDK level are cached in static fields on first use, while screen
 * metrics are recomputed on every call. Storage discovery counts readable children whose names
 * contain "sd" under the external directory's parent or grandparent, and listStorageVolumes builds
 * its list on getStorageRootPath.
 */
package com.qihoo.yunpan.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class SystemUtils {
	// 手机信息
	private static PackageManager packageManager = null;

	/**
	 * Starts as UNKNOWN so the first getDeviceModel call replaces it from Build.MODEL.
	 */
	private static String deviceModel = "UNKNOWN";
	/**
	 * -1 marks the SDK level as not yet read.
	 */
	private static int sdkVersion = -1;

	// 屏幕尺寸
	private static ScreenInfo screenInfo = null;

	/**
	 * 获取SD卡数量
	 * @param root 搜寻的根结点
	 * @return SD卡数目
	 */
	private static int countSdCards(File root)
	{
		File[] files = root.listFiles();
		int count = 0;
		// 目录不可列出时视为没有SD卡
		if(files == null)
			return count;
		for(File f : files)
		{
			String name = f.getName().toLowerCase();
			// "sd" already matches every name that contains "sdcard", so any readable entry whose
			// lower-cased name contains sd counts, for example sdcard0 and extSdCard but not usb.
			if((name.contains("sdcard") || name.contains("sd")) && f.canRead())
				++count;
		}
		return count;
	}
	
	/**
	 * 获取PackageInfo
	 * 
	 * @return PackageInfo，没有返回null
	 */
	public static PackageInfo getPackageInfo()
	{
		PackageInfo pi = null;

		try
		{
			// Only NameNotFoundException is caught, in which case null is returned.
			String pkName = YunpanApp.getAppContext().getPackageName();
			
			// 获取包管理器
			if (packageManager == null)
				packageManager = YunpanApp.getApp().getBaseContext().getPackageManager();
			
			pi = packageManager.getPackageInfo(pkName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return pi;
	}

	/****************************************************************************************
	 * Utility
	 ****************************************************************************************/
	/**
	 * 显示Toast提示
	 * 
	 * @param context 上下文
	 * @param res 提示信息资源
	 */
	public static void showToastRes(Context context, int res)
	{
		// The operation-failed string is never shown; any other resource id is toasted when a
		// context exists.
		if (R.string.p1_operation_failed == res)
			return;

		if(context != null)
			Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示Toast提示
	 * 
	 * @param context 上下文
	 * @param str 提示信息文本
	 */
	public static void showToastText(Context context, String str)
	{
		if (context == null)
			return;

		// Null or empty text shows nothing.
		if( null == str || str.equals(""))return;
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 隐藏键盘
	 * @param ibinder
	 */
	public static void hideKeyboard(IBinder ibinder){
		if(ibinder == null)
			return ;
		
		InputMethodManager inputMethodManager = (InputMethodManager) YunpanApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
        // isActive with no argument reports whether any view is active for input, and only then is
        // the window's keyboard hidden; HIDE_NOT_ALWAYS leaves a keyboard that the user forced
        // open.
        if(inputMethodManager.isActive())
        	inputMethodManager.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
	}
	
	/**
	 * 检测sd卡是否准备好为读写操作
	 * @param context 上下文
	 * @return true：可读写,false：不可读写
	 */
	public static boolean checkSdCardReady(Context context){
		// Only MEDIA_MOUNTED counts, so a read-only mount is treated as not ready and produces a
		// toast.
		boolean ready = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(!ready)
			showToastRes(context, R.string.p3_sdcard_not_ready_and_check_state);
		return ready;
	}
	
	/**
	 * 添加快捷方式 
	 * @param context
	 * @param icon_resourceid 图标资源id
	 * @param shortcut_name 快捷方式名称
	 * @param uriStr 快捷方式关联的URI
	 */
    private static boolean createShortcut(Context context, int icon_resourceid, String shortcut_name, String uriStr) {
    	// Returns false before any intent is built when the context is null or the name or URI is
    	// empty.
    	if(context == null
    			|| TextUtils.isEmpty(shortcut_name)
    			|| TextUtils.isEmpty(uriStr))
    		return false;
    	
    	boolean result = true;
    	try{
	    	// sends a signal to create the shortcut
	        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");	        
	        // The name of the shortcut
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut_name);
	        // The icon that will be displayed
	        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, icon_resourceid);
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

	        Intent shortcutIntent = new Intent();
	        shortcutIntent.addCategory(Intent.CATEGORY_BROWSABLE);
	        
	        if(!uriStr.startsWith("http://")){
	        	uriStr = "http://" + uriStr;
	        }
	        shortcutIntent.setData(Uri.parse(uriStr));	       

	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	        
	        // The broadcast is fire-and-forget, so true means only that it was sent without an
	        // exception.
	        context.sendBroadcast(shortcut);
    	}catch (Exception e) {
    		e.printStackTrace();
    		result = false;
		}
    	
    	return result;
    }
    
    /**
     * 设置文件为铃声
     * @param context 上下文
     * @param file 文件
     * @param mode 设置铃声的模式 
     * @return
     */
    public static boolean setAsRingtone(Context context, File file, int mode){
    	boolean result = true;
    	try {
    		//设定铃声                 
    		if(context == null || file == null || !file.exists()){
    			return false;
    		}
    		
    		ContentValues values=new ContentValues();              
    		values.put(MediaStore.MediaColumns.DATA,file.getAbsolutePath());              
    		values.put(MediaStore.MediaColumns.TITLE, file.getName());                 
    		// The MIME type is fixed at audio/mp3 whatever the file holds.
    		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");  
    		
    		int ringtoneType = -1;
    		// Each supported mode sets exactly one of the ringtone, notification and alarm flags
    		// and clears music; any other mode returns false before anything is inserted.
    		switch (mode) {
			case RingtoneManager.TYPE_RINGTONE:
				ringtoneType = RingtoneManager.TYPE_RINGTONE;
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);                 
	    		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);                 
	    		values.put(MediaStore.Audio.Media.IS_ALARM, false);                 
	    		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);                 
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);                 
				values.put(MediaStore.Audio.Media.IS_ALARM, false);                 
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			case RingtoneManager.TYPE_ALARM:
				ringtoneType = RingtoneManager.TYPE_ALARM;
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);                 
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);                 
				values.put(MediaStore.Audio.Media.IS_ALARM, true);                 
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			default:
				return false;
			}
    		
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
    		// Each call inserts a new media row, and its URI becomes the default sound for the
    		// chosen type.
    		Uri newUri = context.getContentResolver().insert(uri, values);
    		RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, newUri);   
    		
    	} catch (Exception e) {
    		e.printStackTrace();
			result = false;
    	}
    	
    	return result;
    }
    
    /**
     * 显示没有SDCARD时的提示
     * @param context 上下文
     */
    public static void showNoSdcardToast(Context context){
    	if(context != null)
    		Toast.makeText(context, R.string.setting_no_sdcard, Toast.LENGTH_LONG).show();
    }

	/**
	 * 判断SDCard是否挂载
	 * @return
	 */
	public static boolean isSdCardMounted(){
		// Same check as checkSdCardReady but without the toast.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获得系统默认的外部存储路径
	 * @return 存储路径
	 */
	public static String getExternalStoragePath(){
		// The trailing slash lets callers append file names directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}




	/**
	 * 延时一定时间后执行指定任务
	 * @param context 上下文
	 */
	public static void scheduleTask(Context context){
		// Each call creates its own Timer thread and runs a ShowKeyboardTask once after 100 ms;
		// the finally block cancels the timer so the thread ends even if the task throws.
		final Timer timer = new Timer();
		final TimerTask task = new ShowKeyboardTask(context);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 100);
	}

	/**
	 * 获取存储卡根目录路径
	 * @return
	 */
	public static String getStorageRootPath()
	{
		// 获取外存的上一级目录
		File rootFile = Environment.getExternalStorageDirectory().getParentFile();
		// Example: if the external directory is /mnt/sdcard, its parent /mnt is checked first, and
		// two or more matches make /mnt/ the root. Otherwise the grandparent is checked, and with
		// at most one match there the default external path is returned.
		int sdCount = countSdCards(rootFile);
		if(sdCount > 1){
			return rootFile.getAbsolutePath() + "/";
		}
		else
		{
			rootFile = rootFile.getParentFile();
			if(countSdCards(rootFile) <= 1){
				return getExternalStoragePath();
			}
			else{
				return rootFile.getAbsolutePath() + "/";
			}
		}
	}

	/**
	 * 获得所有存储卡的根路径列表
	 * @return
	 */
	public static ArrayList<File> listStorageVolumes(){
		ArrayList<File> list = new ArrayList<File>();

		String storageRootPath = getStorageRootPath();
		// When the root is just the default external path, that one directory is the only entry;
		// otherwise, sd-named children that list at least one entry are collected.
		if(!storageRootPath.equals(getExternalStoragePath()))
		{
			ArrayList<File> fList = FileUtils.listLocalFiles(storageRootPath, true);
			// A null file list yields an empty result.
			if (fList != null) for(File f : fList)
			{
				String name = f.getName().toLowerCase();
				if((name.contains("sdcard") || name.contains("sd"))
						&& f.list() != null && f.list().length != 0)
					list.add(f);
			}
		}
		else
		{
			list.add(new File(storageRootPath));
		}
		
		return list;
	}

	/**
	 * 获取机型号
	 * @return 机型号字符串
	 */
	public static String getDeviceModel()
	{
		// Re-read only while the cached value is null, empty, or UNKNOWN in any letter case.
		if (deviceModel == null || deviceModel.equals("") || deviceModel.toUpperCase().equals("UNKNOWN"))
			if (Build.MODEL != null)
				deviceModel = Build.MODEL;

		return deviceModel;
	}

	/**
	 * 获取屏幕长宽、象素密度信息
	 * @return
	 */
	public static ScreenInfo getScreenInfo(){
		DisplayMetrics dm = new DisplayMetrics();

		final WindowManager wm = (WindowManager) YunpanApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		final Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);

		// 拉伸比例（密度）
		screenInfo = new ScreenInfo();
		screenInfo.density = dm.density;
		// 高度
		screenInfo.height = dm.heightPixels;
		// 宽度
		screenInfo.width = dm.widthPixels;

		return screenInfo;
	}

	private static PackageManager getCachedPackageManager(){
		// Shares the lazily filled field with getPackageInfo.
		if (packageManager == null)
			packageManager = YunpanApp.getApp().getBaseContext().getPackageManager();
		return packageManager;
	}

	private static int getSdkVersion(){
		try{
			// Zero or negative means not yet read; once read, the value is kept.
			if (sdkVersion <= 0 ) 
				sdkVersion = Build.VERSION.SDK_INT;
		}catch(Exception e){
			e.printStackTrace();
			sdkVersion = -1;
		}
		return sdkVersion;
	}

}
