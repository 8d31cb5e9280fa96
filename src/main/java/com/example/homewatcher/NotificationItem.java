/*
 * One row of the lock-screen notification list: either a day header carrying only headerText, or a
 * notification with key, icon, app label, relative time, title and text.
 */
package com.example.homewatcher;

import android.graphics.drawable.Drawable;

public class NotificationItem {
	public NotificationItem(boolean header,String headerStr) {
		super();
		isHeader=header;
		headerText=headerStr;
	}
	public NotificationItem(String key,Drawable icon,String appLabel,String time,String title,String text) {
		super();
		this.icon=icon;
		this.appLabel=appLabel;
		this.time=time;
		this.title=title;
		this.text=text;
		this.key=key;
	}
	/**
	 * Only the header constructor assigns this; notification rows keep false.
	 */
	boolean isHeader=false;
	String key="";
	Drawable icon;
	String time;
	String appLabel;
	String title;
	String text;
	String headerText;
}
