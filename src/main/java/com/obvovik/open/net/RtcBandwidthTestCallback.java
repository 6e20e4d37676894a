/*
 * Declares the callbacks of a bandwidth test and the data they carry. BandwidthResult groups two
 * BandwidthDetail records, txResult and rxResult, with quality values and a long runningTime. Each
 * value class crosses a Parcel as one Java-serialized object: writeToParcel calls
 * writeSerializable on itself and CREATOR reads it back with readSerializable and casts it. No
 * serialVersionUID is declared, so the default one comes from the class shape, and adding or
 * removing a field changes it. Because the interface extends RtcPingTestCallback, an implementer
 * also handles the ping callbacks.
 */
package com.obvovik.open.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public interface RtcBandwidthTestCallback extends RtcPingTestCallback {
    class BandwidthDetail implements Serializable, Parcelable {
        public int setBandwidth;
        public int bandwidth;
        public int lostRate;
        public int jitter;
        public int rtt;
        public int missOrder;
        public int pktNum;

        /**
         * Reads back what writeToParcel wrote; the cast holds only when that slot of the Parcel
         * holds a serialized BandwidthDetail.
         */
        public static final Creator<BandwidthDetail> CREATOR = new Creator<BandwidthDetail>() {
          @Override
          public BandwidthDetail createFromParcel(Parcel source) {
            return (BandwidthDetail) source.readSerializable();
          }
          @Override
          public BandwidthDetail[] newArray(int size) {
            return new BandwidthDetail[size];
          }
        };

        @Override
        public int describeContents() {
          // No file descriptors are written, so no special content flags are reported.
          return 0;
        }

        @Override
        public String toString() {
            return "BandwidthDetail{" +
                    "setBandwidth=" + setBandwidth +
                    ", bandwidth=" + bandwidth +
                    ", lostRate=" + lostRate +
                    ", jitter=" + jitter +
                    ", rtt=" + rtt +
                    ", missOrder=" + missOrder +
                    ", pktNum=" + pktNum +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
           dest.writeSerializable(this);
        }
    }

    class BandwidthResult implements Serializable, Parcelable {
        public int txQuality;
        public int rxQuality;
        public long runningTime;
        public BandwidthDetail txResult;
        public BandwidthDetail rxResult;

        public static final Creator<BandwidthResult> CREATOR = new Creator<BandwidthResult>() {
            @Override
            public BandwidthResult createFromParcel(Parcel source) {
                return (BandwidthResult) source.readSerializable();
            }
            @Override
            public BandwidthResult[] newArray(int size) {
                return new BandwidthResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "BandwidthResult{" +
                    "txQuality=" + txQuality +
                    ", rxQuality=" + rxQuality +
                    ", runningTime=" + runningTime +
                    ", txResult=" + txResult +
                    ", rxResult=" + rxResult +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    /**
     * Inside this interface this nested Error hides the inherited RtcPingTestCallback.Error, so a
     * bare Error here means these Bw values and the ping enum needs its qualified name.
     */
    enum Error implements Serializable{
        BwNoError,
        BwExpired,
        BwKilled,
        BwCreateTcpSocketFail,
        BwCreateUdpSocketFail,
        BwConnectTcpServerFail,
        BwLostTcpConnection
    }

    void onStageChange(int taskId, BandwidthDetail detail, boolean isBvResult);

    void onBandwidthResult(int taskId, BandwidthResult result);

    /**
     * An overload beside the inherited four-argument onError, so an implementer must supply both
     * methods.
     */
    void onError(int taskId, Error error);
}
