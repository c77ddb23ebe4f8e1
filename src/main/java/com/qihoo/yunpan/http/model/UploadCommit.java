/*
 * Reply to an upload commit; its Data holds tk, autoCommit and ver strings and the committed file
 * as a Node.
 */
package com.qihoo.yunpan.http.model;

public class UploadCommit extends GeneralInfo
{
	public Data data;
	
	public class Data
	{
		public String		tk;
		public String 	autoCommit;
        public String		ver;
        public Node file;		//文件基本信息
        
        /**
         * ver is not set here and stays null, and file starts null.
         */
        public Data(){
        	tk = "";
        	autoCommit = "";
        	file = null;
        }
    }
}
