/*
 * Receives a parsed result or an error code; it is used raw here, so T is unchecked.
 */
package com.qihoo.yunpan.group.http;

public interface ResponseCallback<T> {
	
	public void onSuccess(T t);
	
	public void onError(int errCode);

}
