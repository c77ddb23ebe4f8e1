/*
 * Serializable holder for a server host: the http address and a '|'-separated IP list as
 * HostParser fills them, with getters, setters and a toString for log output.
 */
package com.qihoo.yunpan.core.api;

import java.io.Serializable;

/**
 * 360Yunpan hosts info
 * 
 */
public class HostInfo implements Serializable {
	private static final long SERIAL_VERSION = 7797850905459804178L;
	public String http;
	public String ipList;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "[host=" + http + ", iplist=" + ipList + "]";
	}

	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public String getIpList() {
		return ipList;
	}

	public void setIpList(String ipList) {
		this.ipList = ipList;
	}
}
