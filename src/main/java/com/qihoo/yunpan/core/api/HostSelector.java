/*
 * Picks a host for a transfer from the pipe-separated list in HostInfo.ipList. It falls back to
 * hostInfo.http when the list yields nothing. Hosts never recorded, or whose record has expired,
 * get a very large age, so pickBestHost prefers them over hosts recorded recently. recordHostUsed
 * and getHostAge share the hostUsedTimes map, and both are synchronized.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择当前最佳的地址
 */
public class HostSelector {

    /**
     * While true, selectHost consults the parsed list; when false it returns hostInfo.http as
     * TYPE_HOST straight away.
     */
    private static boolean useHostCache = true;

    private final long directTimeout = 1000 * 60 * 30;
    private final long proxyTimeout = 1000 * 60 * 5;

    /**
     * Maps each host to the time in ms of its first recorded use since the entry was last cleared.
     */
    private HashMap<String, Long> hostUsedTimes = new HashMap<String, Long>();

    public HostSelector() {
    }

    /**
     * Stores only the first use. Later calls leave the timestamp alone, so the age keeps counting
     * from the first use until getHostAge expires the entry.
     */
    public synchronized void recordHostUsed(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (!hostUsedTimes.containsKey(host)) {
            long time = System.currentTimeMillis();
            hostUsedTimes.put(host, time);
        }
    }

    /**
     * Returns -1 for an empty host, otherwise the ms since first use. Expired or unrecorded hosts
     * get the sentinel 9999999999999. Any type other than TYPE_DIRECT uses the 30-minute limit.
     * Example: a direct host recorded 360000 ms ago exceeds 300000, is removed and returns the
     * sentinel; a proxy host with the same age returns 360000.
     */
    private synchronized long getHostAge(String host, HostType type) {
        if (TextUtils.isEmpty(host)) {
            return -1;
        }

        Long time = hostUsedTimes.get(host);
        if (time != null) {
            // time ms 单位
            time = System.currentTimeMillis() - time;

            // 直连地址超过5分钟、其他地址超过30分钟还未被使用，丢弃
            if (time > (type == HostType.TYPE_DIRECT ? 300000L : 1800000L)) {
                hostUsedTimes.remove(host);
                time = 9999999999999L;
            }
        } else {
            time = 9999999999999L;
        }
        return time;
    }

    public HostEntry selectHost(HostInfo hostInfo, int currentRetry) {
        HostEntry host = null;
        if (!useHostCache) {
            host = new HostEntry();
            host.host = hostInfo.http;
            host.type = HostType.TYPE_HOST;
            return host;
        }

        // An empty or null ipList gives an empty list, so pickBestHost returns null and the
        // fallback below applies.
        ArrayList<HostEntry> hosts = parseHosts(hostInfo);
        host = pickBestHost(hosts);
        if (host == null) {
            host = new HostEntry();
            host.host = hostInfo.http;
            host.type = HostType.TYPE_HOST;
        }

        return host;
    }

    /**
     * 选择最佳的host
     */
    private synchronized HostEntry pickBestHost(ArrayList<HostEntry> entries) {
        // Starting at -1 with a strict comparison means entries with an empty host are never
        // picked, and ties keep the earlier entry. Example: ages [sentinel, 120000, sentinel] pick
        // the first entry.
        long maxAge = -1;
        HostEntry bestHost = null;

        for (int i = 0; i < entries.size(); i++) {
            HostEntry entry = entries.get(i);
            long age = getHostAge(entry.host, entry.type);
            if (age > maxAge) {
                maxAge = age;
                bestHost = entry;
            }
        }
        return bestHost;
    }

    /**
     * Splits on '|' and then on ','. With three or more fields, the first is the host and the
     * third must be "d" (direct) or "p" (proxy); any other flag drops the entry. With fewer
     * fields, the whole segment becomes the host, so "h,80" stays "h,80". It is TYPE_HOST if it
     * contains "cn" or "com" anywhere, else TYPE_BACKUP.
     */
    private static ArrayList<HostEntry> parseHosts(HostInfo hostInfo) {
        ArrayList<HostEntry> hosts = new ArrayList<HostEntry>();

        String ipList = hostInfo.ipList;
        if (!TextUtils.isEmpty(ipList)) {
            String[] parts = ipList.split("\\|");
            for (int i = 0; i < parts.length; i++) {
                String s = parts[i];
                HostEntry h = new HostEntry();
                String[] infos = s.split("\\,");
                if (infos.length >= 3) {
                    h.host = infos[0];
                    if (infos[2].equals("d")) {
                        h.type = HostType.TYPE_DIRECT;
                    } else if (infos[2].equals("p")) {
                        h.type = HostType.TYPE_PROXY;
                    } else {
                        continue;
                    }
                } else {
                    // 没有配置类型
                    h.host = s;

                    if (h.host.contains("cn") || h.host.contains("com")) {
                        // 域名
                        h.type = HostType.TYPE_HOST;
                    } else {
                        h.type = HostType.TYPE_BACKUP;
                    }
                }
                hosts.add(h);
            }
        }
        return hosts;
    }


}
