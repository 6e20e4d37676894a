/*
 * Parcelable holder of four fields (type, timestamp, content and additional) that are copied into
 * and out of a Parcel one at a time. writeToParcel and the Parcel constructor, which CREATOR
 * calls, must handle the fields in the same order.
 */
package com.baidu.duer.superapp.rtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationRest implements Parcelable {
    private String type;
    private long timestamp;
    private String additional;
    private String content;


    public NotificationRest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is type, timestamp, content, additional, which differs from the declaration
        // order. The Parcel constructor reads in exactly this order, so any change here must be
        // made there too, or values end up in the wrong fields.
        dest.writeString(type);
        dest.writeLong(timestamp);
        dest.writeString(content);
        dest.writeString(additional);
    }

    /**
     * Reads back in writeToParcel's order; an extra or missing write shifts every later read.
     */
    public NotificationRest(Parcel in) {
        type = in.readString();
        timestamp = in.readLong();
        content = in.readString();
        additional = in.readString();
    }

    public String getAdditional() {
        return additional;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NotificationRest{" +
                "type='" + type + '\'' +
                ", timestamp=" + timestamp +
                ", additional='" + additional + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public static final Creator<NotificationRest> CREATOR = new Creator<NotificationRest>() {
        @Override
        public NotificationRest createFromParcel(Parcel in) {
            return new NotificationRest(in);
        }

        @Override
        public NotificationRest[] newArray(int size) {
            return new NotificationRest[size];
        }
    };
}
