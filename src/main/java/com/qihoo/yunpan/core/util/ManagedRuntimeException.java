/*
 * Unchecked error type for the core layer with several ways to fill it: a raw code and detail, an
 * ApiResponse, a message, or a cause. Each constructor sets only its own fields, so the rest keep
 * their defaults.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.ApiResponse;

/**
 * 用于在CORE层抛出的统一的错误信息
 */
public class ManagedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 6178340654853067026L;

    /**
     * 返回HTTP响应，可能为空。
     */
    public ApiResponse response;
    
    public ManagedRuntimeException() {
    
    }
    
    /**
     * Sets errorCode and errorDetail only; getMessage() stays null.
     */
    public ManagedRuntimeException(int code, String content) {
    	this.errorCode = code;
    	this.errorDetail = content;
    }
    
    public ManagedRuntimeException(ApiResponse response) {
		// Example: statusCode 404 with errmsg "x" gives "Response code: 404, message: x.". A null
		// response gives "Unknow error".
		super(response == null ? "Unknow error" : "Response code: " + response.statusCode + ", message: " + response.errmsg + ".");
		this.response = response;
	}
  
	public ManagedRuntimeException(String message) {
		super(message);
	}
	
	public ManagedRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
    
    
    /**
     * 错误码
     */
    public int errorCode;

    public String errorDetail;

    /** 提示用户的错误标题 */
    public String errorTitle = "";

    /** 提示用户的错误内容描述 */
    public String errorTip = "";
    
    public ManagedRuntimeException(String message, ApiResponse response) {
    	super(message);
    	this.response = response;
    }
    
    public ManagedRuntimeException(Throwable t) {
        super(t);
    }

}
