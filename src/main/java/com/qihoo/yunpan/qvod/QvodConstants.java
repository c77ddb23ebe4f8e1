package com.qihoo.yunpan.qvod;

public final class QvodConstants {
    public static final String PLAYER_ACTION = "QvodPlayer.VIDEO_PLAY_ACTION";
    public static final String PLAYER_PACKAGE = "com.qvod.player";
    public static final String PLUGIN_ACTION_360 = "QvodPlugin.360yp.VIDEO_PLAY_ACTION";
    public static final String PLUGIN_PACKAGE = "com.qvod.plugin.for_360yunpan";

    /**
     * Host of the plugin downloads; the yunpan.server setting replaces it when given.
     */
    private static final String PLUGIN_HOST = System.getProperty("yunpan.server", "cdn.example");

    /**
     * Plugin for ARMv6 CPUs, see {@link QvodPlayerHelper#getPluginDownloadUrl()}
     */
    public static final String PLUGIN_URL_V6 = "http://" + PLUGIN_HOST + "/QvodPlayerPlug/QvodPlayerPlug_v6.apk";

    /**
     * Plugin for ARMv7 CPUs without NEON, see {@link QvodPlayerHelper#getPluginDownloadUrl()}
     */
    public static final String PLUGIN_URL_V7 = "http://" + PLUGIN_HOST + "/QvodPlayerPlug/QvodPlayerPlug_v7.apk";

    /**
     * Plugin for ARMv7 CPUs with NEON, see {@link QvodPlayerHelper#getPluginDownloadUrl()}
     */
    public static final String PLUGIN_URL_V7_NEON = "http://" + PLUGIN_HOST + "/QvodPlayerPlug/QvodPlayerPlug_v7neon.apk";
}
