/*
 * A share circle that also carries Wi-Fi credentials. ssid and password are derived from
 * shareCircleName by ShareCircleSecrets when refreshCredentials runs, and secretType selects the
 * key scheme.
 */
package com.dalbemex.wifi.dao;

import com.dalbemex.nearfield.dao.ShareCircleInfo;

import com.dalbemex.wifi.util.ShareCircleSecrets;

public class ApShareCircleInfo extends ShareCircleInfo {

	private static final long serialVersionUID = -1870277710658071956L;
	
	public String ssid;
	public String password;
	public int secretType = 19;
	
	public ApShareCircleInfo(String name, int secretType) {
		super(name, 16);
		this.secretType = secretType;
	}

	public static ApShareCircleInfo createDefault(String name, int secretType, int gatewayType) {
		ApShareCircleInfo result = new ApShareCircleInfo(name, secretType);
		result.maxClients = 3;
		result.sharecircleType = 16;
		return result;
	}
	
	/**
	 * Renaming through setShareCircleName does not touch ssid or password, so call this
	 * afterwards, or both keep the values derived from the old name.
	 */
	public void refreshCredentials() {
		ssid = ShareCircleSecrets.deriveSsid(shareCircleName);
		password = ShareCircleSecrets.derivePassword(shareCircleName);
	}
	
	public void setShareCircleName(String shareCircleName) {
		this.shareCircleName = shareCircleName;
	}
	
}
