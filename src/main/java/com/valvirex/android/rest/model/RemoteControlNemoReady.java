/*
 * Carries a readiness reply for a remote control session as a Parcelable PeerMessage: a link id, a
 * reason code, a proxy address and display settings. Only linkId and reason have setters. The
 * proxy and display fields are assigned only by the Parcel constructor, so an instance built with
 * the no-arg constructor keeps null strings and zero ints for them.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteControlNemoReady extends PeerMessage implements Parcelable {
    private String linkId;
    private int reason;

    private String proxyIP;
    private int proxyPort;

    private int scale;
    private int bpp;
    private int delayTime;
    private String disableRectString;

    /**
     * Passes 3 to the single-argument PeerMessage constructor; every field of this class starts at
     * its Java default.
     */
    public RemoteControlNemoReady() {
        super(3);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with strings and ints
     * interleaved; moving or adding a field on one side only would shift every later value.
     */
    protected RemoteControlNemoReady(Parcel source) {
        super(source);
        linkId = source.readString();
        reason = source.readInt();
        proxyIP = source.readString();
        proxyPort = source.readInt();
        scale = source.readInt();
        bpp = source.readInt();
        delayTime = source.readInt();
        disableRectString = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(linkId);
        dest.writeInt(reason);
        dest.writeString(proxyIP);
        dest.writeInt(proxyPort);
        dest.writeInt(scale);
        dest.writeInt(bpp);
        dest.writeInt(delayTime);
        dest.writeString(disableRectString);
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getProxyIP() {
        return proxyIP;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public int getScale() {
        return scale;
    }

    public int getBpp() {
        return bpp;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public String getDisableRectString() {
        return disableRectString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads the base fields and
     * then the eight fields above.
     */
    public static final Creator<RemoteControlNemoReady> CREATOR = new Creator<RemoteControlNemoReady>() {
        @Override
        public RemoteControlNemoReady createFromParcel(Parcel source) {
            return new RemoteControlNemoReady(source);
        }

        @Override
        public RemoteControlNemoReady[] newArray(int size) {
            return new RemoteControlNemoReady[size];
        }
    };
}
