package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kinds of in-call events the call SDK reports. Parceled by serialization using the constant
 * names, as the SDK's JSON names them.
 */
public enum CallEventType implements Parcelable {
    CALL_EVENT_UNKNOWN,
    CALL_EVENT_BUZZER,
    CALL_EVENT_EMOTICON,
    CALL_EVENT_MANUAL_PSTN,
    CALL_EVENT_CHANGE_TEL,
    CALL_EVENT_CHARGE_UPDATED,
    CALL_EVENT_CHARGE_PROMPT,
    CALL_EVENT_SERVICE_CUSTOMER_QUEUE,
    CALL_EVENT_RINGING,
    CALL_EVENT_BROADCAST,
    CALL_EVENT_WHITEBOARD,
    CALL_EVENT_VIDEO_STATS;

    public static final Parcelable.Creator<CallEventType> CREATOR = new Parcelable.Creator<CallEventType>() {
        @Override
        public CallEventType[] newArray(int size) {
            return new CallEventType[size];
        }

        @Override
        public CallEventType createFromParcel(Parcel in) {
            return (CallEventType) in.readSerializable();
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
