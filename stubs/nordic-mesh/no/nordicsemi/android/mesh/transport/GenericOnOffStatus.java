/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): an on/off model's present state (opcode 0x8204). */
package no.nordicsemi.android.mesh.transport;

public class GenericOnOffStatus extends StatusMessage {
    public GenericOnOffStatus(byte[] parameters) {
        super(0x8204, parameters);
    }

    public boolean getPresentState() {
        return mParameters.length > 0 && mParameters[0] == 1;
    }
}
