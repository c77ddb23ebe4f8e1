/*
 * Uploads one block of a file as a raw octet-stream POST and parses the JSON reply into a bean of
 * the caller's type. The constructor wraps an UploadContentProducer, built from the task and the
 * block's offset and size, in an UploadContentEntity. It then signs a map of the upload id and the
 * block fields into the cookie header and sets the entity as the body. createRequest and
 * createParser return the prepared request and the shared JsonParser, so nothing changes once the
 * constructor returns.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.HttpPostRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.ResultParser;
import com.qihoo.yunpan.http.SyncBeanHttpRequest;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.http.model.Block;
import com.qihoo.yunpan.json.JsonParser;
import com.qihoo.yunpan.service.UploadContentProducer;
import com.qihoo.yunpan.service.UploadContentEntity;
import com.qihoo.yunpan.service.UploadTask;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public final class BlockUploadRequest<T> extends SyncBeanHttpRequest<T> {

    private static final String uploadBlockMethod = "MUpload.block";
    private HttpPostRequest params = new HttpPostRequest();
    /**
     * The shared JsonParser instance decodes the reply into T, the class passed to the
     * constructor.
     */
    private ResultParser responseHandler = JsonParser.getInstance();
    private UriBuilder encoder;
    private HttpEntity entity;

    private BlockUploadRequest(Class<T> clazz, UploadTask task, Block block) {
        this(clazz, task, block, null);
    }

    public BlockUploadRequest(Class<T> clazz, UploadTask task, Block block, UriBuilder encoder) {
        super(clazz);
        // The producer gets the task together with the block's offset and size, so the body
        // depends on where this block sits in the task's file.
        entity = new UploadContentEntity(new UploadContentProducer(task, block.boffset, block.bsize));
        this.encoder = encoder;
        if (this.encoder == null) {
            this.encoder = CommonHttpHelper.getInstance();
        }
        params.setUri(this.encoder.buildUri(uploadBlockMethod));
        Map<String, String> paramMap = new HashMap<String, String>();
        // Numeric block fields are signed as decimal strings; for example bidx 3 and bsize 4096
        // become "3" and "4096". The signature covers the upload id, bhash, index, offset and
        // size, so these must describe the same block that the entity reads.
        paramMap.put("tid", task.getUploadId());
        paramMap.put(AppConfig.BHASH_PARAM, block.bhash);
        paramMap.put("bidx", String.valueOf(block.bidx));
        paramMap.put("boffset", String.valueOf(block.boffset));
        paramMap.put("bsize", String.valueOf(block.bsize));
        paramMap.put("encrypt", "1");
        params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));

        // The body is raw block bytes, not form fields, so the content type is fixed to
        // application/octet-stream.
        params.addHeader("Content-Type", "application/octet-stream");
        params.setEntity(entity);
    }

    private void applyBlock(UploadTask task, Block block) {
        params.setUri(this.encoder.buildUri(uploadBlockMethod));
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tid", task.getUploadId());
        paramMap.put(AppConfig.BHASH_PARAM, block.bhash);
        paramMap.put("bidx", String.valueOf(block.bidx));
        paramMap.put("boffset", String.valueOf(block.boffset));
        paramMap.put("bsize", String.valueOf(block.bsize));
        paramMap.put("encrypt", "1");
        params.addHeader(AppConfig.COOKIE_HEADER, this.encoder.sign(paramMap));

        params.addHeader("Content-Type", "application/octet-stream");
        params.setEntity(entity);
    }

    /**
     * Returns the single POST built in the constructor; every call gives the same object.
     */
    @Override
    public final HttpRequest createRequest() {
        return params;
    }

    @Override
    protected final ResultParser createParser() {
        return responseHandler;
    }

}
