/*
 * Reply carrying a QR code image URL and a code, both empty by default.
 */
package com.qihoo.yunpan.http.model;

public class QRCodeImageInfo extends GeneralInfo
{
	public String piurl;
	public String code;
	
	public QRCodeImageInfo()
	{
		piurl = "";
		code = "";
	}

}
