/*
 * Asks the server's MFile.getAudioOutputUrl call for one node's audio output URL, runs the
 * response through toJsonChecked, then parses the text again and returns its "data" string. A JSON
 * parse failure is rethrown as an ApiException.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audio API
 * 
 */
public final class AudioApi {
    public static String getAudioOutputUrl(String nid, User user) {
    	ApiResponse response = ApiClient.requestWithFiles(null, "MFile.getAudioOutputUrl",
    			ViewUtils.asArray("nid", nid), null, null, null, true, true, user);

    	ApiClient.toJsonChecked(response, true, false);
    	try {
    		return new JSONObject(response.text).getString("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
