/*
 * User detail reply whose Data holds two address sets (addr and proxy), a cid, and the used and
 * total space. Each Addr groups one list of Info entries per service kind, and each Info gives an
 * http and an https form.
 */
package com.qihoo.yunpan.http.model;

import java.util.List;

public class UserDetail extends GeneralInfo
{
	public Data data;

	public class Data
	{
		/**
		 * addr and proxy stay null until filled.
		 */
		public Addr addr;
		public Addr proxy;
		
		public String cid;
		public long used_size;
		public long total_size;
		
		public Data()
		{
			cid = "";
			used_size = 0; /* 个人已使用容量大小 */
			total_size = 0; /* 个人总容量大小 */
		}
	}	

	public class Addr 
    {
        public List<Info> api;
        public List<Info> dl;
        public List<Info> wapi;
        public List<Info> q;
        public List<Info> up;
    } 

	public class Info
    {
        public String http;
        public String https;
    }
}
