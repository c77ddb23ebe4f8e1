package com.qihoo.yunpan.group.http;

import android.content.Context;

import com.qihoo.yunpan.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points of the group calls that the music player makes. Like GroupHttpHelper's, each
 * call sends the token, the device model and the cached q and t credentials, and hands the parsed
 * answer or the error code to the callback.
 */
public final class GroupHttpApi {

    private GroupHttpApi() {
    }

    /**
     * The play URL of a song in a group (GroupSync.getAudioDownLoadUrl): a GroupMusic, whose
     * data.url is the URL, goes to callback.
     */
    public static void requestFileUrl(Context context, ResponseCallback callback, String gcid, String qid,
            String gid, String nid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        paramMap.put("qid", qid);
        paramMap.put("nid", nid);
        new AudioUrlRequest(paramMap, new GroupUrlBuilder(gcid, gid, nid), callback).execute();
    }
}
