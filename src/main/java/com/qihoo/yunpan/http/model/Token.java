/*
 * Plain pair of qid and token strings, both null until assigned.
 */
package com.qihoo.yunpan.http.model;

public class Token
{
	public String qid;
	public String token;
}
