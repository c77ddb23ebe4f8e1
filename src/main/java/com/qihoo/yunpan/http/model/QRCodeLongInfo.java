/*
 * Reply carrying only a type string, empty by default, besides the inherited fields.
 */
package com.qihoo.yunpan.http.model;

public class QRCodeLongInfo extends GeneralInfo
{
	public String type;

	public QRCodeLongInfo()
	{
		type = "";
	}

}
