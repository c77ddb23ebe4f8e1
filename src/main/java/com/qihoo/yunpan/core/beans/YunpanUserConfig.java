package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.api.HostInfo;

import java.io.Serializable;

/**
 * The hosts of the cloud services, from User.getConfigV4. hostInfo is the default host of every call
 * that names none.
 */
public class YunpanUserConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public HostInfo hostInfo;
    public HostInfo apiUrl;
    public HostInfo qUrl;
    public HostInfo wapiUrl;
    public HostInfo capiUrl;
    public HostInfo syncUrl;
    public HostInfo fileUrl;
    public HostInfo mailUrl;
    public HostInfo taskUrl;
    public HostInfo webHost;
    public HostInfo apiHost;
    public HostInfo host;
    public HostInfo extraUrl;
}
