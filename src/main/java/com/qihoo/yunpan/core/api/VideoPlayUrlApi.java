/*
 * Asks the server for a video's play URLs by node id.
 */
package com.qihoo.yunpan.core.api;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoPlayUrlApi {
    /**
     * Sends nid in the fourth slot with null host info. BeanParser.parseOriginAndNormalUrl builds
     * the returned string pair, and a JSONException is wrapped in ApiException.
     */
    public static Pair<String, String> getPlayUrl(String nid, User user) {
        ApiResponse response = ApiClient.requestWithFiles(
                null,
                "Video.getPlayUrlByNid",
                null,
                ViewUtils.toArray("nid", nid),
                null, null,
                false, true, user);

        try {
            JSONObject json = ApiClient.toJson(response, true);
            return BeanParser.parseOriginAndNormalUrl(json);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
