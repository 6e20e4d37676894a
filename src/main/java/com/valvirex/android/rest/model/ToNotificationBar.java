/*
 * Carries the data for one notification: a type, a content text, the activity to open on a tap,
 * and, for request notifications, the requestee's circle name and device id. The fields are set by
 * whichever constructor is used, and the last two have no setters, so they are fixed after
 * construction.
 */
package com.valvirex.android.rest.model;

import com.valvirex.vulture.intent.IntentActions;

public class ToNotificationBar {

	private String type;
	private String content;
	/**
	 * 点击后需要进入的Activity
	 */
	private String handlerActivity = IntentActions.Activity.MAIN_ACTIVITY;
	/**
	 * 申请人的nemo的圈名字
	 */
	private String requesteeNemoCircleName;
	/**
	 * 申请人的nemo device id
	 */
	private long requesteeNemoDeviceId;

	/**
	 * Keeps the default handlerActivity, MAIN_ACTIVITY; the requestee fields stay null and 0.
	 */
	public ToNotificationBar(String type, String content) {
		super();
		this.type = type;
		this.content = content;
	}

	/**
	 * Replaces the default activity with the argument, even when it is null.
	 */
	public ToNotificationBar(String type, String content, String handlerActivity) {
		super();
		this.type = type;
		this.content = content;
		this.handlerActivity = handlerActivity;
	}

	/**
	 * The only constructor that fills the requestee fields; it also replaces the default activity.
	 */
	public ToNotificationBar(String type, String content,
			String requesteeNemoCircleName, long requesteeNemoDeviceId, String handlerActivity) {
		super();
		this.type = type;
		this.content = content;
		this.handlerActivity = handlerActivity;
		this.requesteeNemoCircleName = requesteeNemoCircleName;
		this.requesteeNemoDeviceId = requesteeNemoDeviceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHandlerActivity() {
		return handlerActivity;
	}

	public void setHandlerActivity(String handlerActivity) {
		this.handlerActivity = handlerActivity;
	}

	/**
	 * Returns the requesteeNemoCircleName field, which only the five-argument constructor sets.
	 */
	public String getRequesterNemoCircleName() {
		return requesteeNemoCircleName;
	}

	public long getRequesterNemoDeviceId() {
		return requesteeNemoDeviceId;
	}

	@Override
	public String toString() {
		return "ToNotificationBar{" +
				"type='" + type + '\'' +
				", content='" + content + '\'' +
				", handlerActivity='" + handlerActivity + '\'' +
				'}';
	}
}
