/*
 * Builds a HostInfo from a host JSON object, and assembles a fixed filter string of sync event
 * names.
 */
package com.qihoo.yunpan.core.api;

import org.json.JSONException;
import org.json.JSONObject;

public class HostParser {
	
	/**
	 * the ip of addr_1, ip of addr_2 and all the ips in "backup" are spliced with
	 * '|' in HostInfo.iplist
	 */
    public static HostInfo parseHosts(JSONObject jsonResult) throws JSONException {
        HostInfo info = new HostInfo();
        // A missing or null http becomes an empty string, not null.
        info.http = jsonResult.isNull("http") ? "" : jsonResult.getString("http");
        info.ipList = "";
		// Each present address gets a trailing '|'. With addr_1 a, addr_2 b and no backup, the
		// list is "a|b|".
		if (!jsonResult.isNull("addr_1")) info.ipList += jsonResult.getString("addr_1") + "|";
		if (!jsonResult.isNull("addr_2")) info.ipList += jsonResult.getString("addr_2") + "|";
		if (!jsonResult.isNull("backup")) {
			String backupIps = jsonResult.getString("backup");
			backupIps = backupIps.replace(",", "|");
			info.ipList += backupIps;
		}
        return info;
    }

    static String buildSyncFilter(String splitter) {
    	StringBuffer sb = new StringBuffer("");
    	try {
    		// A null or empty splitter falls back to '|', giving "file_add|file_update|share_add".
    		if (splitter == null || splitter.equals("")) {
    			splitter = "|";
    		}
    		sb.append("file_add");
    		sb.append(splitter);
    		sb.append("file_update");
    		sb.append(splitter);
    		sb.append("share_add");
    	} catch (OutOfMemoryError error) {
    		error.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return sb.toString();
    }
}
