package com.qihoo.yunpan.safebox;

import java.io.Serializable;

/**
 * Name and URL of a download item, both starting empty, plus a reference to the
 * SafeBoxDownLoadInfo_V1 that owns it.
 */
public class SafeBoxDownLoadInfo_V1$Data implements Serializable
{

    final SafeBoxDownLoadInfo_V1 owner;
    public String name;
    public String url;
    
    public SafeBoxDownLoadInfo_V1$Data(SafeBoxDownLoadInfo_V1 v1)
    {
        super();
        owner = v1;
        name = "";
        url = "";
    }

}
