/*
 * Reads the response bytes through the base class and decodes them with the charset reported by
 * createRequest(), giving an empty string when there are no bytes or memory runs out.
 */
package com.qihoo.yunpan.http;

import com.qihoo.yunpan.log.LogUtils;

import java.io.IOException;

/**
 * 返回数据为文字时使用
 */
public abstract class StringHttpRequest extends BaseByteHttpRequest {
    private static final String TAG = "StringHttpRequest";

    /**
     * 读取消息内容
     * @throws IOException when the request or the reading fails
     */
    public final String getString() throws IOException, HttpRequestException {
        String content = "";
        try {
            byte[] buf = super.readBytes();
            if (buf != null) {
                content = new String(buf,createRequest().getCharset());
            } else {
                content = "";
            }
        } catch (OutOfMemoryError e) {
            // 内存不足时返回空字符串
        }
        // Any occurrence, such as a JSON null, is logged as an error; the text is still returned
        // unchanged.
        if (content.contains("null")){
          LogUtils.error(TAG, "notification service side:" + content);
        }
        return content;
    }
}
