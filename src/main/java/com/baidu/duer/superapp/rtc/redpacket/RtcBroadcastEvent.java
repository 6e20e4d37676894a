/*
 * Carries a broadcast event's type and URI between components. It is Parcelable, but it writes and
 * reads itself as one Java-serialized object, so the parcel holds the whole object rather than
 * separate fields.
 */
package com.baidu.duer.superapp.rtc.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RtcBroadcastEvent implements Serializable, Parcelable {
    public static final int TYPE_RED_ENVELOPE = 1;
    public static final int TYPE_RED_PACKET = 2;

    public int type;
    public String uri;

    public static final Parcelable.Creator<RtcBroadcastEvent> CREATOR = new Parcelable.Creator<RtcBroadcastEvent>() {
        @Override
        public RtcBroadcastEvent createFromParcel(Parcel source) {
            // Reads back the single serialized object that writeToParcel wrote, and casts it back
            // to this type.
            return (RtcBroadcastEvent) source.readSerializable();
        }

        @Override
        public RtcBroadcastEvent[] newArray(int size) {
            return new RtcBroadcastEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RtcBroadcastEvent{" +
                "type=" + type +
                ", uri='" + uri + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
