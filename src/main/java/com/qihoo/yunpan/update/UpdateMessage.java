/*
 * Holds an update's label and detail text, sent to the handler as Message.obj.
 */
package com.qihoo.yunpan.update;

final class UpdateMessage
{
	public String label;
	public String detail;

	UpdateMessage(){

	}
}
