/*
 * Lists the whiteboard modes and maps an integer code onto them by position. The value is
 * parcelled as a serialized enum constant.
 */
package com.obvovik.open.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public enum RtcWhiteBoardMode implements Parcelable, Serializable {
    Master, Freedom;

    /**
     * Matches the code to the constant's ordinal: 0 gives Master and 1 gives Freedom. Any other
     * value, such as 5 or -1, falls back to Master, so reordering the constants changes the
     * mapping.
     */
    public static RtcWhiteBoardMode getMode(int modeCode) {
        for (RtcWhiteBoardMode mode : RtcWhiteBoardMode.values()) {
            if (mode.ordinal() == modeCode) {
                return mode;
            }
        }
        return Master;
    }

    public static final Parcelable.Creator<RtcWhiteBoardMode> CREATOR = new Parcelable.Creator<RtcWhiteBoardMode>() {
        public RtcWhiteBoardMode createFromParcel(Parcel source) {
            return (RtcWhiteBoardMode) source.readSerializable();
        }

        public RtcWhiteBoardMode[] newArray(int size) {
            return new RtcWhiteBoardMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums serialize by constant name, so reading back yields the same singleton constant.
        dest.writeSerializable(this);
    }
}
