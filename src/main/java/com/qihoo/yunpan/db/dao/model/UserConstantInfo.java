/*
 * Plain row holder for a user's contact details; the constructor marks it unsaved with id -1,
 * email count 0 and every string empty.
 */
package com.qihoo.yunpan.db.dao.model;

public class UserConstantInfo {

	public UserConstantInfo() {

		id = -1;  
		cid = "";
		display_name = "";  
		email = "";
		email_num = 0;
		phone_number = "";
		add_time = "";
		modify_time = "";
	}
	
	public int id;                 //自增id
	public String cid;             //用户id
	public String display_name;    //用户昵称
	public String email;           //邮箱标识
	public int email_num;          //邮箱个数
	public String phone_number;    //手机号
	public String add_time;        //添加时间
	public String modify_time;     //更新时间
}
