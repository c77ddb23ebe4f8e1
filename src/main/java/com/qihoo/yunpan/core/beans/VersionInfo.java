package com.qihoo.yunpan.core.beans;

import java.io.Serializable;

/**
 * The newest version the update server offers (BeanParser.parseVersionInfo).
 */
public class VersionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int verCode;
    public String verName;
    /** Versions below this one must update. */
    public int minVerCode;
    public String md5;
    public String url;
    public String description;
    /** 1: also prompt on a mobile network. */
    public int notify3g;
    /** Percent of the users who are offered the update. */
    public int rate;
}
