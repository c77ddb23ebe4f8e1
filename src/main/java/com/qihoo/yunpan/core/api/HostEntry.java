/*
 * Mutable pair of a host string and the HostType it was classified as.
 */
package com.qihoo.yunpan.core.api;

public class HostEntry {
    public String host;
    public HostType type;
}
