package com.qihoo.yunpan.http;

import com.qihoo.yunpan.log.LogUtils;

import java.io.UnsupportedEncodingException;

/**
 * 返回数据为文字时使用
 */
public abstract class StringHttpRequest extends BaseByteHttpRequest {
    private static final String TAG = "StringHttpRequest";

    /**
     * 读取消息内容
     * @throws UnsupportedEncodingException 
     */
    public final String getString() throws UnsupportedEncodingException {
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
        if (content.contains("null")){
          LogUtils.error(TAG, "notification service side:" + content);
        }
        return content;
    }
}
