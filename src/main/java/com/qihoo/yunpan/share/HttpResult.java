/*
 * Plain holder for one response's raw body, headers and cookies; all three fields start as null.
 */
package com.qihoo.yunpan.share;

import java.util.Map;

public final class HttpResult {
	public byte[] body = null;
	public Map<String, String> headers = null;
	public Map<String, String> cookies = null;
}
