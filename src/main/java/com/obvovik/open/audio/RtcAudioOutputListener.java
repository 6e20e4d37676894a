/*
 * Declares the callback through which audio output changes are reported: one call when output
 * focus moves between gain, loss and transient loss, and one when playback moves among speaker,
 * earpiece, headset and Bluetooth. Both value enums cross a Parcel by writing themselves as a
 * single Serializable.
 */
package com.obvovik.open.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public interface RtcAudioOutputListener {
    public enum OutputDevice implements Parcelable, Serializable {
        SPEAKER,
        EARPIECE,
        HEADSET,
        BLUETOOTH,
        ;
        /**
         * Reads the value back with readSerializable and casts it. Enum deserialization yields the
         * existing constant, so a received value can be compared with == and used in a switch.
         */
        public static final Creator<OutputDevice> CREATOR = new Creator<OutputDevice>() {
            @Override
            public OutputDevice createFromParcel(Parcel source) {
                return (OutputDevice) source.readSerializable();
            }

            @Override
            public OutputDevice[] newArray(int size) {
                return new OutputDevice[size];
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

    /**
     * Uses the same Parcel scheme as OutputDevice. Enums are serialized by constant name, so both
     * sides must agree on the names.
     */
    public enum OutputFocus implements Parcelable, Serializable {
        GAIN,
        LOSS,
        LOSS_TRANSIENT,
        ;
        public static final Creator<OutputFocus> CREATOR = new Creator<OutputFocus>() {
            @Override
            public OutputFocus createFromParcel(Parcel source) {
                return (OutputFocus) source.readSerializable();
            }

            @Override
            public OutputFocus[] newArray(int size) {
                return new OutputFocus[size];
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

    void onOutputFocusChanged(OutputFocus focus);

    void onOutputDeviceChanged(OutputDevice device);
}
