/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a mesh beacon heard in an advertisement (its raw bytes). */
package no.nordicsemi.android.mesh;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MeshBeacon implements Parcelable {
    protected final byte[] beaconData;

    protected MeshBeacon(byte[] beaconData) {
        this.beaconData = beaconData;
    }

    public byte[] getBeaconData() {
        return beaconData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(beaconData);
    }
}
