/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a light's present lightness and temperature (opcode 0x8260). */
package no.nordicsemi.android.mesh.transport;

public class LightCtlStatus extends StatusMessage {
    public LightCtlStatus(byte[] parameters) {
        super(0x8260, parameters);
    }
}
