/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a device being provisioned, with what the provisioner gives it (keys, IV index, address) and what it tells back. */
package no.nordicsemi.android.mesh.provisionerstates;

import java.util.UUID;

public class UnprovisionedMeshNode {
    private final UUID deviceUuid;
    private String nodeName = "";
    private byte[] networkKey;
    private int keyIndex;
    private byte[] flags;
    private byte[] ivIndex;
    private int ttl = 5;
    private int unicastAddress;
    private String bluetoothDeviceAddress;
    private byte[] deviceKey;
    private byte[] provisioningCapabilities;
    private byte[] provisioningStartPdu;
    private byte[] provisioneePublicKeyXY;
    private byte[] authenticationValue;

    public UnprovisionedMeshNode(UUID deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public byte[] getNetworkKey() {
        return networkKey;
    }

    public void setNetworkKey(byte[] networkKey) {
        this.networkKey = networkKey;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public byte[] getFlags() {
        return flags;
    }

    public void setFlags(byte[] flags) {
        this.flags = flags;
    }

    public byte[] getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(byte[] ivIndex) {
        this.ivIndex = ivIndex;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public void setUnicastAddress(int unicastAddress) {
        this.unicastAddress = unicastAddress;
    }

    public String getBluetoothDeviceAddress() {
        return bluetoothDeviceAddress;
    }

    public void setBluetoothDeviceAddress(String bluetoothDeviceAddress) {
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    /** The capabilities PDU the device answered the invite with; null until it arrives. */
    public byte[] getProvisioningCapabilities() {
        return provisioningCapabilities;
    }

    public void setProvisioningCapabilities(byte[] provisioningCapabilities) {
        this.provisioningCapabilities = provisioningCapabilities;
    }

    public byte[] getProvisioningStartPdu() {
        return provisioningStartPdu;
    }

    public void setProvisioningStartPdu(byte[] provisioningStartPdu) {
        this.provisioningStartPdu = provisioningStartPdu;
    }

    public byte[] getProvisioneePublicKeyXY() {
        return provisioneePublicKeyXY;
    }

    public void setProvisioneePublicKeyXY(byte[] provisioneePublicKeyXY) {
        this.provisioneePublicKeyXY = provisioneePublicKeyXY;
    }

    public byte[] getAuthenticationValue() {
        return authenticationValue;
    }

    public void setAuthenticationValue(byte[] authenticationValue) {
        this.authenticationValue = authenticationValue;
    }
}
