package com.qihoo.yunpan.db.dao.model;

import java.io.Serializable;

public class AudioInfo implements Serializable{
	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2013955124921204459L;
	
	/**
	 * -1 marks a number that is not known yet. The strings start empty, never null.
	 */
	public AudioInfo(){
		id = -1;
		duration = -1;
		size = -1;
		tilte = "";
		album = "";
		artist = "";
		_data = "";
		display_name = "";
		year = "";
	}
	
	public int id;                 //audio Id
	public int duration;           //audio duration numbers
	public int size;               //audio size numbers
	public String tilte;           //audio title
	public String album;           //audio album
	public String artist;          //audio artist
	public String _data;           //absolute path
	public String display_name;    //audio file name    
	public String year;            //audio year 
}
