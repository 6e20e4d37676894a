/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a Config Model Subscription message: element, group address and SIG model id, little-endian. */
package no.nordicsemi.android.mesh.transport;

public class ConfigModelSubscriptionDelete extends MeshMessage {
    private static final int OP_CODE = 0x801C;

    public ConfigModelSubscriptionDelete(int elementAddress, int subscriptionAddress, int modelIdentifier) {
        mParameters = new byte[]{(byte) (elementAddress & 0xFF), (byte) ((elementAddress >> 8) & 0xFF),
                (byte) (subscriptionAddress & 0xFF), (byte) ((subscriptionAddress >> 8) & 0xFF),
                (byte) (modelIdentifier & 0xFF), (byte) ((modelIdentifier >> 8) & 0xFF)};
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }
}
