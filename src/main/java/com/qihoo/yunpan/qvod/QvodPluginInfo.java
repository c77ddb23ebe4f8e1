/*
 * CPU facts parsed by readCpuInfo; while the defaults remain, no plugin URL is chosen.
 */
package com.qihoo.yunpan.qvod;

public final class QvodPluginInfo {
    public String arch = "";
    public int version = -1;
    public String features = "";
}
