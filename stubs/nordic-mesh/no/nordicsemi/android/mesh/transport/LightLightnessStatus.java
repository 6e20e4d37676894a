/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a light's present lightness (opcode 0x824E). */
package no.nordicsemi.android.mesh.transport;

public class LightLightnessStatus extends StatusMessage {
    public LightLightnessStatus(byte[] parameters) {
        super(0x824E, parameters);
    }
}
