/*
 * Constants for the player plugin: the intent actions that hand a video to a player, the player
 * package names, and one APK download location for each CPU variant that getPluginUrl can pick.
 */
package com.qihoo.yunpan.player;

/**
 * 播放插件相关常量与URL
 *
 */
public class PluginConstants {
	
	// Intent actions
	public final static String QVOD_VIDEO_ACTION_360 = "QvodPlugin.360yp.VIDEO_PLAY_ACTION";
	public final static String QVOD_VIDEO_ACTION = "QvodPlayer.VIDEO_PLAY_ACTION";
	public final static String QIHOO_VIDEO_ACTION = "Qihoo.360yp.VIDEO_PLAY_ACTION";
	
	// Packages & Urls. The download host comes from the yunpan.server setting when it is given.
	private final static String PLUGIN_HOST = System.getProperty("yunpan.server", "downloads.example");
	public final static String QVOD_PACKAGE = "com.qvod.player";
	public final static String QVOD_PLUGIN_PACKAGE = "com.qvod.plugin.for_360yunpan";
	/**
	 * play() checks this package to choose between the install dialog and playback.
	 */
	public final static String PLAYER_PACKAGE = "com.qihoo.yunpanplayer";
	
	/**
	 * Each location is built once at class load, so a later change to the host property doesn't
	 * change it.
	 */
	public final static String PLUGIN_URL_V6 = "http://" + PLUGIN_HOST + "/playerplugin/player_v6.apk";
	public final static String PLUGIN_URL_V7 = "http://" + PLUGIN_HOST + "/playerplugin/player_v7.apk";
	public final static String PLUGIN_URL_V7_NEON = "http://" + PLUGIN_HOST + "/playerplugin/player_v7neon.apk";	
}
