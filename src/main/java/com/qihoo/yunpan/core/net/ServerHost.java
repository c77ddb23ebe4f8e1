/*
 * Serializable pair of a host name and a '|'-separated candidate IP list, the input IpRank parses
 * when picking an address. Plain getters and setters read and write the two public fields.
 */
package com.qihoo.yunpan.core.net;

import java.io.Serializable;

public class ServerHost implements Serializable {
    private static final long serialVersionUID = 7797850905459804178L;

    public String host;

    public String ipList;

    /**
     * Prints as "[host=..., iplist=...]", with null fields shown as "null".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("host=").append(this.host);
        builder.append(", ");
        builder.append("iplist=").append(this.ipList);
        builder.append("]");

        return builder.toString();
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIpList() {
        return ipList;
    }

    public void setIpList(String iplist) {
        this.ipList = iplist;
    }

}
