/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a status message a node sends back, read from its opcode and parameters. */
package no.nordicsemi.android.mesh.transport;

public abstract class StatusMessage extends MeshMessage {
    private final int opCode;

    protected StatusMessage(int opCode, byte[] parameters) {
        this.opCode = opCode;
        this.mParameters = parameters == null ? new byte[0] : parameters;
    }

    @Override
    public int getOpCode() {
        return opCode;
    }

    /** The status code, the first parameter byte of a configuration status (0 is success). */
    public int getStatusCode() {
        return mParameters.length > 0 ? mParameters[0] & 0xFF : 0;
    }

    public boolean isSuccessful() {
        return getStatusCode() == 0;
    }

    protected int uint16(int offset) {
        return offset + 1 < mParameters.length ? (mParameters[offset] & 0xFF) | ((mParameters[offset + 1] & 0xFF) << 8) : 0;
    }

    /**
     * The received message of the opcode, with its addresses; null for an opcode this library does not read.
     * Proxy configuration opcodes are their own space (proxyConfiguration).
     */
    public static MeshMessage parse(int src, int dst, int opCode, byte[] parameters, boolean proxyConfiguration) {
        MeshMessage message = proxyConfiguration ? (opCode == 0x03 ? new ProxyConfigFilterStatus(parameters) : null)
                : create(opCode, parameters);
        if (message != null) {
            message.src = src;
            message.dst = dst;
        }
        return message;
    }

    private static MeshMessage create(int opCode, byte[] p) {
        switch (opCode) {
            case 0x8003: return new ConfigAppKeyStatus(p);
            case 0x02: return new ConfigCompositionDataStatus(p);
            case 0x800E: return new ConfigDefaultTtlStatus(p);
            case 0x06: return new ConfigHeartbeatPublicationStatus(p);
            case 0x803C: return new ConfigHeartbeatSubscriptionStatus(p);
            case 0x803E: return new ConfigModelAppStatus(p);
            case 0x8019: return new ConfigModelPublicationStatus(p);
            case 0x801F: return new ConfigModelSubscriptionStatus(p);
            case 0x8025: return new ConfigNetworkTransmitStatus(p);
            case 0x804A: return new ConfigNodeResetStatus(p);
            case 0x8014: return new ConfigProxyStatus(p);
            case 0x8028: return new ConfigRelayStatus(p);
            case 0x8208: return new GenericLevelStatus(p);
            case 0x8204: return new GenericOnOffStatus(p);
            case 0x8260: return new LightCtlStatus(p);
            case 0x824E: return new LightLightnessStatus(p);
            default:
                // a vendor opcode is 3 bytes, 0b11xxxxxx then the company id
                return (opCode & 0xC00000) == 0xC00000 ? new VendorModelMessageStatus(opCode, p) : null;
        }
    }
}
