/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a vendor model message with its company, model, opcode and payload. */
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

public class VendorModelMessageAcked extends MeshMessage {
    private final int modelIdentifier;
    private final int companyIdentifier;
    private final int opCode;

    public VendorModelMessageAcked(ApplicationKey appKey, int modelIdentifier, int companyIdentifier, int opCode, byte[] parameters) {
        this.modelIdentifier = modelIdentifier;
        this.companyIdentifier = companyIdentifier;
        // a vendor opcode is 3 bytes: 0b11xxxxxx, then the company id
        this.opCode = ((opCode | 0xC0) << 16) | (companyIdentifier & 0xFFFF);
        this.mParameters = parameters;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }

    public int getCompanyIdentifier() {
        return companyIdentifier;
    }

    @Override
    public int getOpCode() {
        return opCode;
    }
}
