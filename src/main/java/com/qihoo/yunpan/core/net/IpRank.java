/*
 * Chooses which address to connect to for a ServerHost by spreading use across its candidate IPs.
 * parseIpCandidates splits the host's ipList into typed entries. pickBestIp prefers the entry
 * never recorded, or recorded longest ago, with ages coming from getIpAge. recordIpTime marks an
 * IP as used. Ages live in one map guarded by the instance lock and are forgotten after a TTL, 5
 * minutes for direct IPs and 30 for the rest. When ranking is off or no entry parses, selectIp
 * falls back to the plain host name.
 */
package com.qihoo.yunpan.core.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.qihoo.yunpan.core.api.HostEntry;
import com.qihoo.yunpan.core.api.HostType;

public class IpRank {

	/**
	 * IP类型：主机，直连，代理，备用
	 */
	public enum IpType {

		/** 主机IP地址 */
		TYPE_HOST,

		/** 直连IP地址 */
		TYPE_DIRECT,

		/** 数据代理IP地址 */
		TYPE_PROXY,

		/** 备用IP地址 */
		TYPE_BACKUP

	}
	
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, the TTL for every type except direct.
	 */
	private final long hostTtlMillis = 30 * 60 * 1000;
	
	/**
	 * 300,000 ms, so direct IPs come back into favour six times sooner.
	 */
	private final long directTtlMillis = 5 * 60 * 1000;
	
	/**
	 * Maps an IP string to the time it was first recorded, in epoch milliseconds.
	 */
	private HashMap<String, Long> ipTimestamps;

	public IpRank() {
		ipTimestamps = new HashMap<String, Long>();
	}
	
	// 排名机制开关
	private static boolean rankingEnabled = true;
	
	public synchronized void recordIpTime(String ip) {
		if (TextUtils.isEmpty(ip))
			return;
		
		// Only the first use is stored, so repeated calls within the TTL don't reset the age. The
		// entry is renewed only after getIpAge expires and removes it.
		if (!ipTimestamps.containsKey(ip)) {			
			ipTimestamps.put(ip, System.currentTimeMillis());
		}
	}
	
	// 记录已过期的IP会被移除，并视为从未记录
	private synchronized long getIpAge(String ip, HostType ipType) {
		// An empty IP gets -1. It can then never beat the -1 start value in pickBestIp, so it is
		// never chosen.
		if (TextUtils.isEmpty(ip))
			return -1;
		
		Long timeObject = ipTimestamps.get(ip);
		// An unrecorded IP gets a sentinel far larger than any age within the TTL, so it always
		// outranks recorded ones.
		if (timeObject == null)
			return 9999999999999L;
		
		long age = System.currentTimeMillis() - timeObject;
		// Example: a direct IP recorded 6 minutes ago has age 360,000 ms, which is over 300,000
		// ms. It is removed and treated as never recorded.
		long ttlMillis = ipType == HostType.TYPE_DIRECT ? directTtlMillis : hostTtlMillis;
		if (age <= ttlMillis)
			return age;
		
		ipTimestamps.remove(ip);
		return 9999999999999L;
	}
	
	public HostEntry selectIp(ServerHost serverHost, int siteId) {
		HostEntry directTopIp = null;
		
		// With ranking off, the IP list is ignored and the bare host is returned as TYPE_HOST.
		if (!rankingEnabled) {
			directTopIp = new HostEntry();
			directTopIp.host = serverHost.host;
			directTopIp.type = HostType.TYPE_HOST;
			return directTopIp;
		}
		
		ArrayList<HostEntry> candidates = parseIpCandidates(serverHost);
		directTopIp = pickBestIp(candidates);
		
		// Reached when ipList is empty or every entry was skipped by the parser.
		if (directTopIp == null) {
		    directTopIp = new HostEntry();
		    directTopIp.host = serverHost.host;
		    directTopIp.type = HostType.TYPE_HOST;
		    return directTopIp;
		}
		
		return directTopIp;
	}

	// 选出记录时间最久（或从未记录）的IP
	private synchronized HostEntry pickBestIp(ArrayList<HostEntry> candidates) {
		long secondBestTime = -1;
		HostEntry secondBestIp = null;
		for (int i = 0; i < candidates.size(); i++) {
			HostEntry ic = candidates.get(i);
			long t = getIpAge(ic.host, ic.type);
			// The strict > keeps the earliest candidate on ties. Example: A has age 120,000 ms and
			// B is unrecorded, so B wins with the sentinel value.
			if (t > secondBestTime) {
				secondBestTime = t;
				secondBestIp = ic;
			}
		}

		return secondBestIp;
	}

	// 格式："ip,x,d|ip,x,p|host"，d为直连，p为代理
	private static ArrayList<HostEntry> parseIpCandidates(ServerHost serverHost) {
		ArrayList<HostEntry> result = new ArrayList<HostEntry>();
		if (!TextUtils.isEmpty(serverHost.ipList)) {
			String[] ipEntries = serverHost.ipList.split("\\|");
			for (int i = 0; i < ipEntries.length; i++) {
				String ipEntry = ipEntries[i];
				HostEntry ipCandidate = new HostEntry();

				String[] splits = ipEntry.split("\\,");
				if (splits.length >= 3) {
					ipCandidate.host = splits[0];
					// A three-part entry whose third field is neither "d" nor "p" is dropped by
					// the continue.
					if (splits[2].equals("d"))
						ipCandidate.type = HostType.TYPE_DIRECT;
					else if (splits[2].equals("p"))
						ipCandidate.type = HostType.TYPE_PROXY;
					else
						continue;
				} else {
					ipCandidate.host = ipEntry;
					// The substring test matches "cn" or "com" anywhere in the entry, not only at
					// the end. Any other single-part entry becomes TYPE_BACKUP.
					if (ipCandidate.host.contains("cn") || ipCandidate.host.contains("com"))
						ipCandidate.type = HostType.TYPE_HOST;
					else
						ipCandidate.type = HostType.TYPE_BACKUP;
				}

				result.add(ipCandidate);
			}
		}

		return result;
	}
}
