/*
 * Response carrying one Node as data, which starts null.
 */
package com.qihoo.yunpan.http.model;

public class FileInfo extends GeneralInfo {
	public Node data;
}
