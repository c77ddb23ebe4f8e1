/*
 * Downloads version JSON from fixed AppConfig URLs and turns it into VersionInfo. Every exception
 * raised inside, ApiException included, is wrapped in a new ApiException.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.VersionInfo;
import com.qihoo.yunpan.core.util.ApiException;

import org.json.JSONObject;

public final class VersionChecker {
    /**
     * A null JSON reply gives null rather than an exception.
     */
    public static VersionInfo fetchVersion() {
        try {
            JSONObject json = ApiClient.fetchJson(AppConfig.feichuanUpdateUrlFull);
            return json != null ? BeanParser.parseVersionInfo(json) : null;
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }

    public static VersionInfo fetchManualVersion(User user, int manual) {
        try {
            // manual is appended as a query parameter, e.g. 1 gives manualUpdateUrl + "&manual=1".
            JSONObject json = ApiClient.fetchJson(AppConfig.manualUpdateUrl + "&manual=" + manual);
            return BeanParser.parseVersionInfo(json);
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }
}
