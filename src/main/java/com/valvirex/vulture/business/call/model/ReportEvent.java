/*
 * Holds one report record made of a collection name, an id and a ReportContent body, and exposes
 * the body's module, content, details, time and device through delegating accessors. For fastjson,
 * the body is bound to the JSON property content through getContentOrg and setContentOrg. The
 * delegating setters carry deserialize=false, so parsing does not call them. toString joins six
 * values with semicolons, and parceling uses Java serialization.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportEvent implements Serializable, Parcelable {

	private static final long serialVersionUID = -3102179770388270472L;
	public static final String EVENT_USER_COMPLAIN = "UserComplainEvent";
	public static final String EVENT_ASSERT = "AssertEvent";
	public static final String EVENT_ALARM = "AlarmEvent";
	public static final String EVENT_CALL = "CallEvent";
	public static final String EVENT_LOGIN = "LoginEvent";
	public static final String EVENT_OTHER = "OtherEvent";
	private static final String FORMAT_TEMPLATE = "%s;%s;%s;%s;%s;%s";
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * One SimpleDateFormat is shared by all callers. SimpleDateFormat is not thread-safe, which is
	 * why getFormatTime is synchronized.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

	private String collection;
	private int id;
	private ReportContent content;

	public ReportEvent() {
	}

	/**
	 * Formats the current moment as year-month-day hours:minutes:seconds.milliseconds in the US
	 * locale.
	 */
	public static synchronized String getFormatTime() {
		return dateFormat.format(new Date());
	}

	@JSONField(deserialize = false)
	public String getModule() {
		// Like every delegating accessor here, this dereferences content, so setContentOrg must
		// supply a body first or a NullPointerException follows.
		return content.getModule();
	}

	@JSONField(deserialize = false)
	public void setModule(String module) {
		content.setModule(module);
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@JSONField(deserialize = false)
	public String getContent() {
		return content.getContent();
	}

	@JSONField(deserialize = false)
	public void setContent(String content) {
		this.content.setContent(content);
	}

     @JSONField(name = "content")
    public ReportContent getContentOrg() {
        return content;
    }

    @JSONField(name = "content")
    public void setContentOrg(ReportContent content){
        this.content = content;
    }

	@JSONField(deserialize = false)
	public String getDetails() {
		return content.getDetails();
	}

	@JSONField(deserialize = false)
	public void setDetails(String details) {
		content.setDetails(details);
	}

	@JSONField(deserialize = false)
	public String getTime() {
		return content.getTime();
	}

	@JSONField(deserialize = false)
	public void setTime(String time) {
		content.setTime(time);
	}

	@JSONField(deserialize = false)
	public String getDevice() {
		return content.getDevice();
	}

	@JSONField(deserialize = false)
	public void setDevice(String device) {
		content.setDevice(device);
	}

	@Override
	public String toString() {
		// Produces device, time, collection, module, content and details in that order, separated
		// by semicolons; a null value prints as null.
		return String.format(Locale.US, FORMAT_TEMPLATE, content.getDevice(), content.getTime(), collection, content.getModule(),
				content.getContent(), content.getDetails());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ReportEvent> CREATOR = new Parcelable.Creator<ReportEvent>() {

		@Override
		public ReportEvent createFromParcel(Parcel source) {
			return (ReportEvent) source.readSerializable();
		}

		@Override
		public ReportEvent[] newArray(int size) {
			return new ReportEvent[size];
		}
	};
}
