/*
 * Reply to a QR code creation request, with preset upload size, upload count and request count.
 */
package com.qihoo.yunpan.http.model;

public class QRCodeCreateInfo extends GeneralInfo
{
	public String piurl;
	public String wiurl;
	public long upsize;
	public int uplimits;

	public int request_times;
	public String pspcodetoken;

	public QRCodeCreateInfo()
	{
		// 367001600 bytes is 350 × 1024 × 1024.
		upsize = 367001600; // default 350MB
		uplimits = 50; // default 50
		request_times = 5; // default 5
		piurl = "";
		wiurl = "";
		pspcodetoken = "";
	}
}
