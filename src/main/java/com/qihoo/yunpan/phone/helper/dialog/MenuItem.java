/*
 * Plain holder for one popup menu entry: an id, a display title, a position and an optional
 * Intent, all set through setters after the no-argument constructor. Unset ints read as 0, and an
 * unset title or intent reads as null.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Intent;

public class MenuItem {

	private int id;
	private String title;
	private int position;
	private android.content.Intent intent;
	
	public MenuItem(){}
	
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}

	public void setIntent(android.content.Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
