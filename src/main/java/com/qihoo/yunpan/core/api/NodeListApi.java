/*
 * Fetches one page of file nodes in a category from the user's configured host and returns them as
 * FileNode objects, leaving out the .360SysLib entry. JSON errors are rethrown as ApiException.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * File node list API
 * 
 */
public class NodeListApi {
    public static ArrayList<FileNode> getNodeList(String cat, int mode, int offset, int count, User user) {
    	 
    	String sortKey = "name";
    	String isdesc = "";
    	// Mode 4 sorts by fmtime descending. Every other mode sorts by name, with isdesc sent as
    	// an empty string.
    	if(mode == 4){
            sortKey = "fmtime";
            isdesc = "true";
        }
    	
        // offset and count go out as start and count, so the caller does the paging.
        ApiResponse response = ApiClient.request(
        		user.userConfig.host, 
	        "File.getNodeListByCategory", 
	        ViewUtils.asArray(
	        		"file_category", cat,
	        		"start", String.valueOf(offset),
	        		"count", String.valueOf(count),
	        		"skey", sortKey,
	        		"is_fpath", "1",
	        		"isdesc", isdesc), 
	        null, true, user);

        try {
			// A missing node_list key or a malformed entry throws JSONException, which is caught
			// below.
			JSONObject data = ApiClient.toJsonChecked(response, true, true);
			JSONArray nodes = data.getJSONArray("node_list");

            ArrayList<FileNode> filelist = new ArrayList<FileNode>();
            int nodeCount = nodes.length(); 
            for (int i = 0; i < nodeCount; ++i) {
                FileNode fileNode = BeanParser.parseFileInfo(nodes.getJSONObject(i));
                // The compare ignores case, so the entry is dropped in any spelling. The returned
                // page can therefore hold fewer nodes than count.
                if (fileNode.name.compareToIgnoreCase(".360SysLib") != 0)
                	filelist.add(fileNode);
            }
            return filelist;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

}
