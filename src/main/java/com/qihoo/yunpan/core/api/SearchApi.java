/*
 * Runs the "File.searchList" API call and reads its JSON reply. searchFiles and
 * isSearchUnsupported send the same GET through ApiClient.request. parseSearchResult and
 * isUnsupported read the reply strictly through ApiClient.toJsonChecked, so any HTTP or errno
 * error throws.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi {

    /**
     * Sends key, start and count as query params and labels the result with the keyword. Every
     * failure, including an ApiException, is wrapped again in a new ApiException.
     */
    public static NodeListResult searchFiles(String keyword,
            int start, int count, User user) {
        try {
            ApiResponse response = ApiClient.request(
                    user.userConfig.hostInfo, "File.searchList",
                    new String[] {
                            "key", keyword, "start", Integer.toString(start),
                            "count", Integer.toString(count) }, null, true,
                    user);
            NodeListResult result = parseSearchResult(response);
            result.name = keyword;
            return result;
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }

    public static NodeListResult parseSearchResult(ApiResponse response)
            throws JSONException {
        NodeListResult result = new NodeListResult();
        JSONObject jo = ApiClient.toJsonChecked(response, true, true);
        JSONArray nodes = jo.getJSONArray("node_list");
        ArrayList<FileNode> nodeList = new ArrayList<FileNode>();
        for (int i = 0, size = nodes.length(); i < size; i++) {
            FileNode node = BeanParser.parseFileInfo(nodes.getJSONObject(i));
            // Any node whose name equals this fixed name, ignoring case, is dropped and never
            // reaches callers. offset and total are taken from the server and are not adjusted for
            // dropped nodes.
            if (node.name.compareToIgnoreCase(".360SysLib") != 0) {
                nodeList.add(node);
            }
        }
        result.nodes = nodeList;
        result.offset = jo.getInt("retnum");
        result.total = jo.getInt("total");
        return result;
    }

    public static boolean isSearchUnsupported(String keyword,
            int start, int count, User user) {
        boolean unsupported = false;
        try {
            ApiResponse response = ApiClient.request(
                    user.userConfig.hostInfo, "File.searchList",
                    new String[] {
                            "key", keyword, "start", Integer.toString(start),
                            "count", Integer.toString(count) }, null, true,
                    user);
            unsupported = isUnsupported(response);
        } catch (Exception e) {
            throw new ApiException(e);
        }

        return unsupported;
    }

    /**
     * Returns true when the data object lacks a "support" key; the key's value is never read.
     */
    public static boolean isUnsupported(ApiResponse response) {
        JSONObject jo = ApiClient.toJsonChecked(response, true, true);
        return !jo.has("support");
    }

}
