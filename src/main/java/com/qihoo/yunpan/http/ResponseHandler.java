package com.qihoo.yunpan.http;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * HTTP响应处理器
 */
public interface ResponseHandler {

    /**
     * 处理HTTP消息体
     * @param entity
     * @throws IOException 读取消息体失败
     */
    public abstract void handle(HttpEntity entity) throws IOException;

}
