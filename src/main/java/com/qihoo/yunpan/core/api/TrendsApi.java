/*
 * Fetches the trends list from the API host and returns the raw JSON array.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsApi {
    /**
     * Requests up to count entries, with the filter built by HostParser.buildSyncFilter(null) and
     * the fixed size "205_205". toJsonChecked rejects error responses, and a missing trends_list
     * key is wrapped in ApiException.
     */
    public static JSONArray getTrendsList(User user, int count) {
        ApiResponse response = ApiClient.request(
                user.userConfig.apiHost,
                "Trends.getTrendsList",
                ViewUtils.toArray(
                        "count", String.valueOf(count),
                        "filter", HostParser.buildSyncFilter(null),
                        "size", "205_205"),
                null, true, user);

        JSONObject json = ApiClient.toJsonChecked(response, true, true);
        try {
            return json.getJSONArray("trends_list");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
