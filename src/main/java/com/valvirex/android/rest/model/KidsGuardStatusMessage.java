/*
 * Peer message carrying a single lock status, built on PeerMessage's fields and Parcel handling.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KidsGuardStatusMessage extends PeerMessage {
    public static final int STATUS_LOCKED = 1;                          //锁定
    public static final int STATUS_UNLOCKED = 2;                        //解锁

    private int status;                                                 //锁定状态

    public KidsGuardStatusMessage(int status, boolean ack) {
        // Both numbers are passed to PeerMessage as they are, and the ack flag is applied through
        // setAck once the superclass part is built.
        super(8, 0);
        this.status = status;
        super.setAck(ack);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first and status last, the same order the Parcel
        // constructor reads them back, so any field added later must go after status in both
        // places.
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
    }

    public static final Creator<KidsGuardStatusMessage> CREATOR = new Creator<KidsGuardStatusMessage>() {
        @Override
        public KidsGuardStatusMessage createFromParcel(Parcel in) {
            return new KidsGuardStatusMessage(in);
        }

        @Override
        public KidsGuardStatusMessage[] newArray(int size) {
            return new KidsGuardStatusMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected KidsGuardStatusMessage(Parcel in) {
        super(in);
        status = in.readInt();
    }
}
