package com.dalbemex.nearfield.util;

import com.dalbemex.nearfield.dao.AppInfo;

final public class GlobalData {
    public final static String DEFAULT_SERVER_IP = "192.168.43.1";
    public final static int DEFAULT_SERVER_LISTEN_PORT = 1117;
    
    public static AppInfo appInfo;
    
    public static void setAppInfo(String appKey, String appName, String appVersion) {
        AppInfo appInfo = new AppInfo();
        
        appInfo.appKey = appKey;
        appInfo.phoneType = 1;
        appInfo.name = appName;
        appInfo.version = appVersion;
        
        GlobalData.appInfo = appInfo;
    }
}
