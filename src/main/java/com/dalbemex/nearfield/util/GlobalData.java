package com.dalbemex.nearfield.util;

import com.dalbemex.nearfield.dao.AppInfo;

final public class GlobalData {
    public final static String DEFAULT_SERVER_IP = "192.168.43.1";
    public final static int DEFAULT_SERVER_LISTEN_PORT = 1117;
    
    public static AppInfo appInfo;

    /**
     * Where the hotspot owner's server is, as "host:port": the system property nearfield.peer when
     * set, else this machine on the default port (a run has no hotspot of its own).
     */
    public static String serverIp() {
        String peer = System.getProperty("nearfield.peer", "127.0.0.1:" + DEFAULT_SERVER_LISTEN_PORT);
        int colon = peer.lastIndexOf(':');
        return colon < 0 ? peer : peer.substring(0, colon);
    }

    public static int serverPort() {
        String peer = System.getProperty("nearfield.peer", "");
        int colon = peer.lastIndexOf(':');
        return colon < 0 ? DEFAULT_SERVER_LISTEN_PORT : Integer.parseInt(peer.substring(colon + 1));
    }
    
    public static void setAppInfo(String appKey, String appName, String appVersion) {
        AppInfo appInfo = new AppInfo();
        
        appInfo.appKey = appKey;
        appInfo.phoneType = 1;
        appInfo.name = appName;
        appInfo.version = appVersion;
        
        GlobalData.appInfo = appInfo;
    }
}
