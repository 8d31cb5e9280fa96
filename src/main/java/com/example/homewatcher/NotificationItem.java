package com.example.homewatcher;

import android.graphics.drawable.Drawable;

/**
 * Either a day header with only headerText set, or a notification entry.
 */
public class NotificationItem {
	public NotificationItem(boolean header,String headerStr) {
		super();
		isHeader=header;
		headerText=headerStr;
	}
	/**
	 * buildList passes the app label as label and the relative time as subTitle.
	 */
	public NotificationItem(String title,Drawable icon,String label,String subTitle,String body,String detail) {
		super();
		this.icon=icon;
		timeLabel=label;
		this.subtitle=subTitle;
		this.body=body;
		this.detail=detail;
		this.title=title;
	}
	boolean isHeader=false;
	String title="";
	Drawable icon;
	String subtitle;
	String timeLabel;
	String body;
	String detail;
	String headerText;
}
