/*
 * Receives either the response with its parsed result, or the response with a GeneralInfo error.
 */
package com.qihoo.yunpan.http.model;

public interface IYunpanHttpCallBack {
	public void doDataArrival(String response , Object result, String helpNo);
	public void exceptionCaught(String response,GeneralInfo data, String helpNo);
}
