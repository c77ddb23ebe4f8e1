package com.qihoo.yunpan.contacts.model;

/**
 * One stored contacts backup (a version), as the backup server lists it, or the query that asks
 * for one. id is empty only for a query that names no version; "-1" asks for the newest backup of
 * model. timestamp is in seconds.
 */
public class ContactQuery {
	public String id = "";
	public String versionId = null;
	public String model = null;
	public String timestamp = "0";
	public int contactCount = 0;
}
