/*
 * Implements an app-level screen lock backed by the user's SharedPreferences, which hold an
 * enabled flag, a four-digit code, a timeout in minutes and a last-active timestamp.
 * updateForegroundState records the top activity and the current time while locking is armed.
 * Later, onActivityResume compares that timestamp and the recorded activity with the new top
 * activity. When a lock is due, launchUnlockScreen disarms lockEnabled, remembers the target
 * activity and starts the passcode screen. verifyPassCode clears the timestamp on success, and
 * setPassCode stores or removes the code and switches the feature on or off to match.
 */
package com.qihoo.yunpan.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qihoo.yunpan.LockActivity;
import com.qihoo.yunpan.LockActivity$ScreenLockInputPassActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppLockManager
{
	/******************************************** 变量 ***********************************************************************/
	/** 超时判断的额外宽限时间（毫秒） */
	private static final long LOCK_GRACE_MILLIS = 2000L;
	/** 每分钟的毫秒数 */
	private static final long MINUTE_MILLIS = 60000L;
	/** 锁定屏幕 */
	public static AtomicBoolean lockEnabled = new AtomicBoolean(true);
	/** 前一Actitivty */
	private static String lastForegroundActivity = "";
	/** 被锁定的Activty */
	public static String lockedActivity = "";
	/** 为true时，从云盘Activity切换到非云盘Activity不锁定 */
	public static boolean skipChooser = false;
	
	/******************************************** 屏幕锁定/解锁 ***********************************************************************/
	/**
	 * 启动解锁Activity
	 * @param activity 上下文Activity
	 * @param className 锁定后，启动时的Activity名
	 */
	private static void launchUnlockScreen(Activity activity, String className)
	{
		// A null activity leaves every field untouched and launches nothing.
		if (activity != null)
		{
			lockedActivity = className; 
			// Disarming here stops updateForegroundState from overwriting the recorded state and
			// keeps onActivityResume from launching the passcode screen again.
			lockEnabled.set(false);
			
			Intent intent = new Intent();
			intent.setClass(activity, LockActivity$ScreenLockInputPassActivity.class);
			activity.startActivity(intent);
			// The chooser exemption is one-shot: launching a lock always consumes it.
			skipChooser = false;
		}		
	}

	/**
	 * 记录当前前台Activity及最后活动时间
	 */
	public static void updateForegroundState(Context ctxt)
	{
		try
		{
			// Both the persisted feature flag and the in-memory arm flag must be true; otherwise
			// the stored time is left alone, so the timeout keeps measuring from the last armed
			// update.
			if (isLockEnabled() && lockEnabled.get())
			{
				lastForegroundActivity = getTopActivityName(ctxt);
				// Stored as epoch milliseconds; the resume checks treat zero as no pending timer.
				setLastActiveTime(System.currentTimeMillis());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Get lock status
	 * @return true = enable to lock
	 */		
	public static boolean isLockEnabled()
	{
		// Defaults to false when prefs are missing or reading throws, so any failure leaves the
		// lock off.
		boolean isEnabled = false;
		SharedPreferences prefs;

		try
		{
			prefs = AppPrefs.getUserPrefs();
		
			if (prefs != null)
			{
				isEnabled = prefs.getBoolean(AppConfig.SCREEN_LOCK_VALID_KEY, false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return isEnabled;
	}
	
	/**
	 * Lock timeout setup
	 * @param minutes timeout value in minutes
	 * @return true if success
	 */	
	public static boolean setLockTimeoutMinutes(long minutes)
	{
		// Negative values are rejected without touching prefs; zero is stored and shrinks the
		// timeout to the 2-second grace alone.
		if ((minutes < 0))
			return false;
			
		boolean status = true;
		SharedPreferences prefs;

		try
		{
			prefs = AppPrefs.getUserPrefs();
		
			if (prefs != null)
			{
				SharedPreferences.Editor edit=prefs.edit();
				if (edit!=null)
				{
					edit.putLong(AppConfig.SCREEN_LOCK_INTERVAL_KEY, minutes);
					if(!edit.commit())
						status = false;
				}
				else
				{
					status = false;
				}
			}
			else
			{
				status = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			status = false;
		}

		return status;
	}
	/**
	 * 判断距最后活动时间是否已超时
	 * @param lastActiveTime
	 * @param now
	 * @return
	 */
	 private static boolean isTimedOut(long lastActiveTime, long now){
		 // 系统时间被回拨超过30秒，或已超过设定的锁定时长
		 boolean timeout = (now - lastActiveTime < 0
				 && lastActiveTime - now > 30000) 
				 ||	now - lastActiveTime >= (AppLockManager.getLockTimeoutMinutes() * MINUTE_MILLIS + LOCK_GRACE_MILLIS)
				 ;
		 
		 // Example: with 5 minutes stored, the limit is 5*60000+2000 = 302000 ms, so
		 // lastActiveTime 1000000 with now 1302000 times out and now 1301999 does not; a clock set
		 // back by 30001 ms also counts as timed out, a smaller backward jump does not.
		 return timeout;
	 }
	 
	/**
	 * 用户主动退出应用
	 * @param activty
	 * @return
	 */
	public static boolean lockApp(Activity activty){
		// Clearing this first means onActivityResume no longer takes its lockActive branch after
		// the logout.
		LockActivity.lockActive.set(false);
		boolean status = false;
		if(activty != null){
			try	{
				((YunpanApp)activty.getApplicationContext()).logout(activty, false);
				// True only when an activity was given and the logout returned without throwing,
				// including a failed cast of the application context to YunpanApp.
				status = true;
			}
			catch (Exception e)	{
				e.printStackTrace();
			}
		}
		return status;
	}
	
	/**
	 * 是否锁定
	 * @param ctxt
	 * @return
	 */
	 private static boolean shouldLock(Context ctxt,long lastActiveTime, long now){
		 boolean shouldlock = true;
		 String className = getTopActivityName(ctxt);
		// A move from the splash activity straight to the main activity always locks.
		if(isSplashToMain(className)){
			shouldlock = true;
		}else{
			// lastForegroundActivity是云盘Activity
			if (lastForegroundActivity.startsWith("com.qihoo.yunpan")){
				if(className.equals(lastForegroundActivity)){
					shouldlock = true;
				}else if(className.startsWith("com.qihoo.yunpan")){
					if(isTimedOut(lastActiveTime, now)){
						shouldlock = true;
					}else{
						shouldlock = false;
					}
				}else if(className.equals("com.android.internal.app.ChooserActivity")){
					skipChooser = false;
					shouldlock = false;
				}else{
					if(skipChooser){
						shouldlock = false;
					}else{
						shouldlock = true;
					}
				}
			}else if(lastForegroundActivity.equals("com.android.internal.app.ResolverActivity")){
				shouldlock = false;
			}else if(className.equals(lastForegroundActivity)){
				shouldlock = false;						
			}else{
				shouldlock = true;
			}
		}
		 
		 return shouldlock;		 		 
	 }
	 
	
	/**
	 * Use this only to change to "unlocked" status
	 * @param fourDigit the 4-digit passcode string
	 * @return true if it's valid
	 */
	public static boolean verifyPassCode(String fourDigit)
	{
		boolean status = false;
		
		try
		{
			// Only exactly four-character input is compared; null, empty and other lengths return
			// false without reading prefs.
			if ((fourDigit != null) && (!fourDigit.equals("")) && (fourDigit.length() == 4))
			{
				SharedPreferences prefs = AppPrefs.getUserPrefs();
				
				if (prefs != null)
				{
					String s = prefs.getString(AppConfig.SCREEN_LOCK_CODE_KEY, "");
					if (fourDigit.equals(s))
					{
						SharedPreferences.Editor edit=prefs.edit();
						if (edit!=null)
						{
							// Zeroing the last-active time makes the positive-time checks in
							// onActivityResume stop firing until a new time is recorded.
							edit.putLong(AppConfig.SCREEN_LOCK_LASTTIME_KEY, 0);
							edit.commit();
						}
						status = true;
					}
				}
				else
				{
					// With no prefs the process exits rather than returning false.
					System.exit(0);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return status;
	}

	
	/**
	 * Use this only with "disable" lockscreen feature
	 * @param enabled if true, will enable lockscreen, if false will disable lockscreen
	 * @return true if it is success
	 */
	private static boolean setLockEnabled(boolean enabled)
	{
		boolean status = true;

		try
		{
			SharedPreferences prefs = AppPrefs.getUserPrefs();
			
			if (prefs != null)
			{
				SharedPreferences.Editor edit=prefs.edit();
				if (edit!=null)
				{
					// Writes the flag read by isLockEnabled; only setPassCode calls this, so the
					// flag follows the stored code.
					edit.putBoolean(AppConfig.SCREEN_LOCK_VALID_KEY, enabled);
					if(!edit.commit())
						status = false;
				}
				else
				{
					status = false;
				}
			}
			else
			{
				status = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			status = false;
		}

		return status;
	}

	/**
	 * Get lock timeout
	 * @return timeout value in minutes
	 */
	public static long getLockTimeoutMinutes()
	{
		long timeout = 0;
		SharedPreferences prefs;

		try
		{
			prefs = AppPrefs.getUserPrefs();
		
			if (prefs != null)
			{
				// Zero when unset or on error, which isTimedOut turns into the bare 2-second
				// grace.
				timeout = prefs.getLong(AppConfig.SCREEN_LOCK_INTERVAL_KEY, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return timeout;
	}

	/**
	*获得栈顶Activity的名称
	*@param ctx
	*@return 栈顶Activity的名称
	*/
	private static String getTopActivityName(Context ctx){
		String name = "";
		// Callers receive an empty string for a null context or any exception, such as an empty
		// task list, and compare against it.
		if(ctx == null)return name;
		
		try {
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);  
			// Only the most recent task is requested, and its top activity's class name is
			// returned.
			List<ActivityManager.RunningTaskInfo> pi = am.getRunningTasks(1);
			name = pi.get(0).topActivity.getClassName();
		} catch (Exception e) {
			e.printStackTrace();
			name = "";
		}
		
		return name;	
	}
	/**
	 * should be called to resume activity to lock
	 * @param activity
	 */
	public static void onActivityResume(Activity activity)
	{
		try
		{
			if (isLockEnabled())
			{
				SharedPreferences prefs = AppPrefs.getUserPrefs();
				
				if (prefs != null)
				{
					long timeout = 0;
					SharedPreferences.Editor edit=prefs.edit();
					if (edit!=null)
					{
						// Despite its name, timeout holds the stored last-active time in
						// milliseconds; zero means no pending timer.
						timeout = prefs.getLong(AppConfig.SCREEN_LOCK_LASTTIME_KEY, 0);
					
						long now = System.currentTimeMillis();
					
						// 为true时清除最后活动时间
						boolean status = true;
						// 超时检测中已启动解锁界面
						boolean locked = false;
													
						String className = getTopActivityName(activity);					
						// The passcode screen itself is never checked, and the splash activity is
						// skipped while nothing has been recorded yet, as on a fresh start.
						boolean checkActvityName = !className.equals("com.qihoo.yunpan.LockActivity$ScreenLockInputPassActivity") && 
													(!lastForegroundActivity.equals("") || !className.equals("com.qihoo.yunpan.SplashyActivity")); 
						
						// Splash followed by main with a recorded time locks at once, without
						// waiting for the timeout.
						if(timeout > 0 && checkActvityName && lockEnabled.get()&& isSplashToMain(className)){
							launchUnlockScreen(activity, className);	
							status = false;
						}
						else
						{
							// Past the timeout, the same transition rules as shouldLock decide
							// whether to lock.
							if(checkActvityName && isTimedOut(timeout, now) && timeout > 0){
								String className1 = getTopActivityName(activity);
								boolean shouldlock = true;
								if(isSplashToMain(className1)){
									shouldlock = true;
								}
								else if (lastForegroundActivity.startsWith("com.qihoo.yunpan"))
								{
									if(className1.equals(lastForegroundActivity))
									{
										shouldlock = true;
									}
									else if(className1.startsWith("com.qihoo.yunpan"))
									{
										if(isTimedOut(timeout, now))
										{
											shouldlock = true;
										}
										else
										{
											shouldlock = false;
										}
									}
									else if(className1.equals("com.android.internal.app.ChooserActivity"))
									{
										skipChooser = false;
										shouldlock = false;
									}
									else
									{
										if(skipChooser)
										{
											shouldlock = false;
										}
										else
										{
											shouldlock = true;
										}
									}
								}
								else if(lastForegroundActivity.equals("com.android.internal.app.ResolverActivity"))
								{
									shouldlock = false;
								}
								else if(className1.equals(lastForegroundActivity))
								{
									shouldlock = false;						
								}
								else
								{
									shouldlock = true;
								}
								
								// lockEnabled is rechecked because a lock that was already
								// launched has disarmed it.
								if(shouldlock && lockEnabled.get())
								{
									launchUnlockScreen(activity, className);	
									status = false;
									locked = true;
								}
		 					}
							if(!locked)
							{
								// With a time of 0, ThirdPartActivity and GroupPhotoActivity lock
								// only when no foreground activity was recorded; otherwise only
								// past the timeout with a positive time.
								if(timeout == 0 
		 								&& lastForegroundActivity.equals("") 
		 								&&(className.equals("com.qihoo.yunpan.ThirdPartActivity")
		 										|| className.equals("com.qihoo.yunpan.GroupPhotoActivity"))){
		 							launchUnlockScreen(activity, className);
		 						}else if(timeout > 0 && isTimedOut(timeout, now) && className != null && (className.equals("com.qihoo.yunpan.ThirdPartActivity")
		 										|| className.equals("com.qihoo.yunpan.GroupPhotoActivity"))){
			 				
		 							launchUnlockScreen(activity, className);
		 						}
		 						else
		 						{
		 							// Otherwise, when LockActivity.lockActive is set, every
		 							// non-splash activity is sent to the passcode screen and the
		 							// time is kept; when it is not set, the time is cleared only
		 							// if the activity passed checkActvityName.
		 							if(!LockActivity.lockActive.get())
		 							{
		 								status = checkActvityName;
		 							}
		 							else
		 							{
		 								String dataInfo = "className="+className;
		 								if(!className.equals("com.qihoo.yunpan.SplashyActivity"))
		 								{
		 									launchUnlockScreen(activity, className);	
		 								}
		 								status = false;
		 							}
		 						}
							}
						}
				
					
						// Clearing the time after a resume that did not lock restarts the idle
						// window from the next updateForegroundState call; when a lock was
						// launched, status is false and the time is kept.
						if(timeout > 0 && status == true)
						{
							edit.putLong(AppConfig.SCREEN_LOCK_LASTTIME_KEY, 0);
							edit.commit();
						}
						// Resuming either of these two player activities rearms the lock.
						if(className.equals("com.qvod.player.activity.PlayerActivityNew")
								|| className.equals("com.qvod.plugin.for_360yunpan.activity.PluginPlayerActivity"))
						{
							lockEnabled.set(true);
						}
					}
				}
				else
				{
					// If prefs are missing while the lock is enabled, the user is logged out
					// through lockApp.
					lockApp(activity);
				}
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	/**
	 * 记录最后活动时间
	 * @param offset 时间（毫秒）
	 * @return
	 */
	public static boolean setLastActiveTime(long offset)
	{
		// Callers pass 0 to clear the timer, because the resume checks require a positive time;
		// status reflects only that an editor was available.
		boolean status = false;
		
		try
		{
			SharedPreferences prefs = AppPrefs.getUserPrefs();
			
			if (prefs != null)
			{
				SharedPreferences.Editor edit=prefs.edit();
				if (edit != null)
				{
					edit.putLong(AppConfig.SCREEN_LOCK_LASTTIME_KEY, offset);
					edit.commit();
					status = true;
				}
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return status;
	}
	
	/**
	 * Set Passcode
	 * @param fourDigit Four digits passcode, or empty string ("") to disable locking
	 * @return true if it is success
	 */
	public static boolean setPassCode(String fourDigit)
	{
		boolean status = true;

		try
		{
			SharedPreferences prefs = AppPrefs.getUserPrefs();		
			if (prefs != null)
			{
				SharedPreferences.Editor edit=prefs.edit();
				if(edit != null)
				{
					// Four numeric characters store the code and enable the lock, and null or
					// empty removes the code and disables it. Anything else, such as "12a4" or
					// "123", returns false and changes nothing.
					if (fourDigit != null && fourDigit.length() == 4 && StringUtil.isNumeric(fourDigit))
					{				
						edit.putString(AppConfig.SCREEN_LOCK_CODE_KEY, fourDigit);
						status = edit.commit();
						
						// The enabled flag is written only after the code commit succeeds, so a
						// failed write does not enable a lock without a code.
						if(status)
						{
							status = setLockEnabled(true);
						}
					}			
					else if ((fourDigit == null) || (fourDigit.equals("")))
					{
						edit.remove(AppConfig.SCREEN_LOCK_CODE_KEY);
						status = edit.commit();

						if(status)
						{
							status = setLockEnabled(false);
						}
					}
					else
					{
						status = false;
					}	
				}
				else
				{
					status = false;
				}
			}
			else
			{
				status = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			status = false;
		}

		return status;
	}
	
	/**
	 * 判断是否为SPLASH切换到主界面
	 * @return
	 */
	private static boolean isSplashToMain(String className){
		// Judged against the recorded previous activity; a null className gives false.
		boolean status = lastForegroundActivity.equals("com.qihoo.yunpan.SplashyActivity") && className != null && className.equals("com.qihoo.yunpan.MainActivity");  
		return status;
	}
}
