/*
 * Contract for a request that is executed, given a socket timeout and a response handler, and
 * asked for its charset; the error codes below are negative, so they never clash with the HTTP
 * status codes HttpPostRequest also puts into HttpRequestException.
 */
package com.qihoo.yunpan.http;

/**
 * HTTP请求抽象父类
 */
public interface HttpRequest {

	/** 服务器响应异常 **/
	final static int ERROR_SERVER_RESPONSE = -1;

	final static String SERVER_RESPONSE_MESSAGE = "server response exception";
	/** 接收数据异常 */
	final static int ERROR_RECEIVE_DATA = -2;

	final static String RECEIVE_DATA_MESSAGE = "receive response data exception";
	/** 客户端通讯异常 */
	final static int ERROR_CLIENT_PROTOCOL = -3;

	final static String CLIENT_PROTOCOL_MESSAGE = "client protocol exception";
	/** 发送数据异常 */
	final static int ERROR_SEND_DATA = -4;

	final static String SEND_DATA_MESSAGE = "sned request data exception";
	/** 未知异常 */
	final static int ERROR_UNKNOWN = -5;

	final static String UNKNOWN_MESSAGE = "unknow exception";

	public void execute3() throws HttpRequestException;

	public void setSocketTimeout(int timeout);

	public void setResponseHandler(ResponseHandler responseHandler);

	public String getCharset();
}
