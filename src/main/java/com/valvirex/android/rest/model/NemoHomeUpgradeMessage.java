/*
 * A PeerMessage that also carries the version strings from before and after an upgrade. Its parcel
 * form is the base class's data followed by the old version and then the new version. The Parcel
 * constructor reads them in that order, and CREATOR calls that constructor. The device involved is
 * taken from the message's sender.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NemoHomeUpgradeMessage extends PeerMessage{

    public static final Parcelable.Creator<NemoHomeUpgradeMessage> CREATOR = new Parcelable.Creator<NemoHomeUpgradeMessage>() {
        @Override
        public NemoHomeUpgradeMessage createFromParcel(Parcel parcel) {
            return new NemoHomeUpgradeMessage(parcel);
        }

        @Override
        public NemoHomeUpgradeMessage[] newArray(int i) {
            return new NemoHomeUpgradeMessage[i];
        }
    };
    /**
     * 升级前的版本
     */
    private String nemoHomeOldVersion;
    /**
     * 升级后的版本
     */
    private String nemoHomeNewVersion;

    public NemoHomeUpgradeMessage(){
        super(9,0,false);
    }
    /**
     * super(parcel) must read the base fields first, so the two version strings are read after
     * them, in the same order writeToParcel writes them.
     */
    protected NemoHomeUpgradeMessage(Parcel parcel){
        super(parcel);
        nemoHomeOldVersion = parcel.readString();
        nemoHomeNewVersion = parcel.readString();
    }

    /** The upgraded device: the message's sender (0 when it names none). */
    public long getLocalID() {
        return getFrom() == null ? 0 : getFrom().id;
    }

    /** The sender's peer type (PeerMessage.TYPE_NEMO for a device). */
    public String getLocalType() {
        return getFrom() == null ? null : getFrom().type;
    }

    public String getNemoHomeOldVersion() {
        return nemoHomeOldVersion;
    }

    public void setNemoHomeOldVersion(String nemoHomeOldVersion) {
        this.nemoHomeOldVersion = nemoHomeOldVersion;
    }

    public String getNemoHomeNewVersion() {
        return nemoHomeNewVersion;
    }

    public void setNemoHomeNewVersion(String nemoHomeNewVersion) {
        this.nemoHomeNewVersion = nemoHomeNewVersion;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The base class writes first, so the two version strings come after its data. Swapping
        // these two writes would break the reads in the Parcel constructor.
        super.writeToParcel(parcel, i);
        parcel.writeString(nemoHomeOldVersion);
        parcel.writeString(nemoHomeNewVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
