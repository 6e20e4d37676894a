/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the beacon of a device waiting to be provisioned: type 0, its 16-byte UUID, then OOB information. */
package no.nordicsemi.android.mesh;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.UUID;

public class UnprovisionedBeacon extends MeshBeacon {
    private final UUID uuid;

    public UnprovisionedBeacon(byte[] beaconData) {
        super(beaconData);
        ByteBuffer buffer = ByteBuffer.wrap(beaconData, 1, 16);
        uuid = new UUID(buffer.getLong(), buffer.getLong());
    }

    public UUID getUuid() {
        return uuid;
    }

    public static final Parcelable.Creator<UnprovisionedBeacon> CREATOR = new Parcelable.Creator<UnprovisionedBeacon>() {
        @Override
        public UnprovisionedBeacon createFromParcel(Parcel in) {
            return new UnprovisionedBeacon(in.createByteArray());
        }

        @Override
        public UnprovisionedBeacon[] newArray(int size) {
            return new UnprovisionedBeacon[size];
        }
    };
}
