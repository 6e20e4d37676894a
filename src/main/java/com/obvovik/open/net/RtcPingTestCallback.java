/*
 * Declares the ping test callback and PingResult. PingResult holds packet count, loss rate,
 * average, deviation, minimum and maximum round-trip times, a gateway flag and an error text for
 * one target. It crosses a Parcel as one serialized object, written by writeToParcel through
 * writeSerializable and rebuilt by CREATOR through readSerializable and a cast. Results arrive
 * through onPingResult, and failures arrive through onError with one of the Error values and a
 * gateway-check flag.
 */
package com.obvovik.open.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public interface RtcPingTestCallback extends RtcNetTestCallback {
    class PingResult implements Serializable, Parcelable {
        public String targetIp;
        public long totalPktNum;
        public double lostRate;
        public double avrRtt;
        public double stdRtt;
        public double minRtt;
        public double maxRtt;
        public boolean isPingGw;
        public String errorString;

        public static final Creator<PingResult> CREATOR = new Creator<PingResult>() {
            @Override
            public PingResult createFromParcel(Parcel source) {
                return (PingResult) source.readSerializable();
            }
            @Override
            public PingResult[] newArray(int size) {
                return new PingResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // Both strings are wrapped in quotes, so a null errorString prints as
            // errorString='null'.
            return "PingResult{" +
                    "targetIp='" + targetIp + '\'' +
                    ", totalPktNum=" + totalPktNum +
                    ", lostRate=" + lostRate +
                    ", avrRtt=" + avrRtt +
                    ", stdRtt=" + stdRtt +
                    ", minRtt=" + minRtt +
                    ", maxRtt=" + maxRtt +
                    ", isPingGw=" + isPingGw +
                    ", errorString='" + errorString + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    void onPingResult(int taskId, PingResult result);

    /**
     * Serialized by constant name, so renaming a value breaks reading data written under the old
     * name, while reordering does not.
     */
    enum Error implements Serializable{
        PingNoError,
        PingDnsError,
        PingDstError,
        PingGetGWError
    }

    void onError(int taskId, String errorStr, boolean checkGw, Error errType);
}
