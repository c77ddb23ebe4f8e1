/*
 * Builds one signed GET request for a single block of a download and runs it, handing the response
 * to a DownloadFileReceiver bound to the same task and block. The public constructor does all the
 * setup: it picks the URI builder, puts the task's local path, the block's bhash and dt, and a
 * fixed encrypt flag into a parameter map, signs that map into the cookie header, and attaches the
 * receiver as the response handler. execute only sends the request prepared there.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.HttpGetRequest;
import com.qihoo.yunpan.http.HttpRequestException;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.service.DownloadFileReceiver;
import com.qihoo.yunpan.service.BaseDownloadTask;

import java.util.HashMap;
import java.util.Map;

public final class BlockDownloadTask {

    private static final String downloadBlockMethod = "Download.downloadBlock";
    private HttpGetRequest params = new HttpGetRequest();
    private DownloadFileReceiver blockReader;
    private UriBuilder encoder;

    private BlockDownloadTask(BaseDownloadTask task, BlockInfo block) {
        this(task, block, null);
    }

    /**
     * A null encoder falls back to the shared CommonHttpHelper instance, so callers may pass null
     * to get the default URI building and signing.
     */
    public BlockDownloadTask(BaseDownloadTask task, BlockInfo block, UriBuilder encoder) {
        this.encoder = encoder;
        if (this.encoder == null) {
            this.encoder = CommonHttpHelper.getInstance();
        }
        blockReader = new DownloadFileReceiver(task, block);
        final String path = task.getLocalPath();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.FILE_NAME_PARAM, path);
        paramMap.put(AppConfig.BHASH_PARAM, block.bhash);
        paramMap.put("dt", block.dt);
        paramMap.put("encrypt", "1");

        params.setUri(this.encoder.buildUri(downloadBlockMethod));
        // The parameters travel as a signed cookie header, not in the URI; adding, removing or
        // renaming a key here changes the signature that is sent.
        params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));

        params.setResponseHandler(blockReader);
    }

    private void configure(String targetFileName, BlockInfo block) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.FILE_NAME_PARAM, targetFileName);
        paramMap.put(AppConfig.BHASH_PARAM, block.bhash);
        paramMap.put("dt", block.dt);
        paramMap.put("encrypt", "1");
        params.setUri(this.encoder.buildUri(downloadBlockMethod));
        params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));

        params.setResponseHandler(blockReader);
    }

    /**
     * Sends the request prepared in the constructor; failures reach the caller as
     * HttpRequestException.
     */
    public final void execute() throws HttpRequestException {
        params.execute3();
    }

}
