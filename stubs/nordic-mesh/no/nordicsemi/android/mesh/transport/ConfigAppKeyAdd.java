/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): adds an application key, bound to a network key, to a node (opcode 0x0). */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.NetworkKey;

public class ConfigAppKeyAdd extends MeshMessage {
    private final ApplicationKey applicationKey;

    public ConfigAppKeyAdd(NetworkKey networkKey, ApplicationKey applicationKey) {
        this.applicationKey = applicationKey;
        int netIndex = networkKey.getKeyIndex();
        int appIndex = applicationKey.getKeyIndex();
        byte[] key = applicationKey.getKey();
        mParameters = new byte[3 + key.length];
        // the two 12-bit key indexes packed in 3 bytes
        mParameters[0] = (byte) netIndex;
        mParameters[1] = (byte) (((netIndex >> 8) & 0x0F) | ((appIndex & 0x0F) << 4));
        mParameters[2] = (byte) (appIndex >> 4);
        System.arraycopy(key, 0, mParameters, 3, key.length);
    }

    public ApplicationKey getAppKey() {
        return applicationKey;
    }

    @Override
    public int getOpCode() {
        return 0x0;
    }
}
