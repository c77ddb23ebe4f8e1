/*
 * Fetches the reward record for one task. It builds the shared parameter list for the Task.reward
 * method, adds the task id and sends a GET to the wapi host with the stored token merged in
 * through addCookieHeader. The JSON body is then parsed into a TaskRewardData. A blank id, an
 * unbuildable URI, a missing or empty response, and an unsupported charset all end with a null
 * return.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.TaskRewardData;
import com.qihoo.yunpan.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public final class TaskRewardApi {

    private static final String TASK_REWARD_METHOD = "Task.reward";

    /**
     * Returns null at once for a null or empty taskID, so no request is made without an id.
     */
    public static TaskRewardData getTaskReward(String taskID) {
        JsonParser jsonParser = JsonParser.getInstance();
        TaskRewardData reward = null;

        if (taskID == null || taskID.equals("")) {
            return reward;
        }

        ArrayList<NameValuePair> commonParams = HttpUtils.buildParams(TASK_REWARD_METHOD);
        commonParams.add(new BasicNameValuePair("task_id", taskID));

        HttpUtils httpUtils = new HttpUtils();
        URI uri = httpUtils.createUri(AppConfig.getWapiUrl(), AppConfig.INTERFACE_PHP_PATH, commonParams);
        if (uri != null) {
            Map<String, String> addHeaderMap = new HashMap<String, String>();
            addHeaderMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
            // The token travels as one entry of the cookie header, built by merging addHeaderMap
            // into a fresh empty map.
            Map<String, String> headers = HttpUtils.addCookieHeader(new HashMap<String, String>(), addHeaderMap);

            HttpGet httpGet = new HttpGet(uri);
            httpGet = (HttpGet) HttpUtils.addHeaders(httpGet, headers);
            HttpResult response = HttpUtils.execute(httpGet);
            // A null result, a null body or a zero-length body all skip parsing, so reward stays
            // null.
            if (response != null && response.body != null && response.body.length > 0) {
                try {
                    String result = new String(response.body, AppConfig.CHARSET_NAME);
                    reward = jsonParser.parse(TaskRewardData.class, result);
                    // checkNullValues runs only on a parsed object, since the parser may give
                    // null.
                    if (reward != null) {
                        reward.checkNullValues();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return reward;
    }

}
