/*
 * Two calls to the web host about rewards, made through ApiClient.requestWithFiles. The two
 * methods report server errors differently: getTaskReward returns the errno inside its result,
 * while getSignInAward lets the checked parser throw.
 */
package com.qihoo.yunpan.core.api;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInRewards {
    /**
     * Parses response.text directly, without ApiClient's checked parse, so a server error comes
     * back as a nonzero first value rather than an exception. optLong yields 0 for a missing key,
     * and any failure while parsing returns null.
     */
    public static Pair<Long, Long> getTaskReward(User user) {
        ApiResponse response = ApiClient.requestWithFiles(
                user.userConfig.webHost,
                "Task.reward",
                ViewUtils.toArray("task_id", "119"),
                null, null, null,
                false, true, user);
        try {
            JSONObject json = new JSONObject(response.text);
            return new Pair<Long, Long>(json.optLong("errno"), json.optLong("reward_size"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns award_size when present; it returns 0 when the key is absent or not readable as a
     * long.
     */
    public static long getSignInAward(User user) {
        ApiResponse response = ApiClient.requestWithFiles(
                user.userConfig.webHost,
                "Webapi.signin",
                null, null, null, null,
                false, true, user);
        try {
            // Throws ApiException on an error response, which the catch below decorates with
            // request details before rethrowing.
            JSONObject json = ApiClient.toJsonChecked(response, true, true);
            try {
                return json.has("award_size") ? json.getLong("award_size") : 0L;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0L;
        } catch (ApiException ex) {
            // attach the request details to the error before passing it on
            ex.requestUrl = response.requestUrl;
            ex.requestParams = response.requestParams;
            throw ex;
        }
    }
}
