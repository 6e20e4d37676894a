/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): binds a model of an element to an application key (opcode 0x803D). */
package no.nordicsemi.android.mesh.transport;

public class ConfigModelAppBind extends MeshMessage {
    public ConfigModelAppBind(int elementAddress, int modelIdentifier, int appKeyIndex) {
        boolean vendor = modelIdentifier > 0xFFFF;
        mParameters = new byte[vendor ? 8 : 6];
        mParameters[0] = (byte) elementAddress;
        mParameters[1] = (byte) (elementAddress >> 8);
        mParameters[2] = (byte) appKeyIndex;
        mParameters[3] = (byte) (appKeyIndex >> 8);
        if (vendor) {
            mParameters[4] = (byte) (modelIdentifier >> 16);
            mParameters[5] = (byte) (modelIdentifier >> 24);
            mParameters[6] = (byte) modelIdentifier;
            mParameters[7] = (byte) (modelIdentifier >> 8);
        } else {
            mParameters[4] = (byte) modelIdentifier;
            mParameters[5] = (byte) (modelIdentifier >> 8);
        }
    }

    @Override
    public int getOpCode() {
        return 0x803D;
    }
}
