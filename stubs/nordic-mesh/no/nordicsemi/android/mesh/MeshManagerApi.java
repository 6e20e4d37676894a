/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the entry to the network.
 * It keeps the network in memory (one per account), frames the messages the app sends and reads the ones a
 * proxy sends back, and walks a device through the provisioning PDUs. There is no mesh security layer here:
 * a PDU is [type][src 2][dst 2][opcode][parameters] (type 0 network, 2 proxy configuration, 3 provisioning). */
package no.nordicsemi.android.mesh;

import android.content.Context;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState;
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.StatusMessage;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;
import no.nordicsemi.android.mesh.utils.SecureUtils;

public class MeshManagerApi {
    private static final int PDU_NETWORK = 0x00;
    private static final int PDU_PROXY_CONFIGURATION = 0x02;
    private static final int PDU_PROVISIONING = 0x03;
    private static final String DEFAULT_NETWORK = "default";

    private final Context context;
    private final Map<String, MeshNetwork> networks = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private MeshManagerCallbacks meshManagerCallbacks;
    private MeshProvisioningStatusCallbacks provisioningStatusCallbacks;
    private MeshStatusCallbacks meshStatusCallbacks;
    private MeshNetwork meshNetwork;
    private UnprovisionedMeshNode provisioningNode;

    public MeshManagerApi(Context context) {
        this.context = context;
    }

    public void setMeshManagerCallbacks(MeshManagerCallbacks callbacks) {
        meshManagerCallbacks = callbacks;
    }

    public void setProvisioningStatusCallbacks(MeshProvisioningStatusCallbacks callbacks) {
        provisioningStatusCallbacks = callbacks;
    }

    public void setMeshStatusCallbacks(MeshStatusCallbacks callbacks) {
        meshStatusCallbacks = callbacks;
    }

    public MeshNetwork getMeshNetwork() {
        return meshNetwork;
    }

    public void loadMeshNetwork() {
        loadMeshNetworkByUserId(DEFAULT_NETWORK);
    }

    /** Loads the account's network, making a new one (fresh keys, one provisioner) the first time. */
    public void loadMeshNetworkByUserId(String userId) {
        MeshNetwork network = networks.get(userId);
        if (network == null) {
            network = newNetwork(userId);
            networks.put(userId, network);
        }
        meshNetwork = network;
        if (meshManagerCallbacks != null) {
            meshManagerCallbacks.onNetworkLoaded(network);
            meshManagerCallbacks.onNetworkUpdated(network);
        }
    }

    /** Drops the network and starts a new one in its place. */
    public void resetMeshNetwork() {
        String name = meshNetwork == null ? DEFAULT_NETWORK : meshNetwork.getMeshName();
        networks.remove(name);
        loadMeshNetworkByUserId(name);
    }

    public void deleteMeshNetworkFromDb(MeshNetwork network) {
        if (network != null) {
            networks.values().remove(network);
        }
    }

    public void insertNode(ProvisionedMeshNode node) {
        if (meshNetwork != null) {
            meshNetwork.addNode(node);
            if (meshManagerCallbacks != null) meshManagerCallbacks.onNetworkUpdated(meshNetwork);
        }
    }

    private MeshNetwork newNetwork(String name) {
        MeshNetwork network = new MeshNetwork(UUID.randomUUID().toString().toUpperCase(), name);
        network.getNetKeys().add(new NetworkKey(0, randomKey()));
        network.getAppKeys().add(new ApplicationKey(0, randomKey()));
        Provisioner provisioner = new Provisioner(UUID.randomUUID().toString().toUpperCase(), 0x0001);
        network.getProvisioners().add(provisioner);
        network.selectProvisioner(provisioner);
        return network;
    }

    private byte[] randomKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    /** Frames the message to the destination and hands the PDU to the app to send. */
    public void createMeshPdu(int dst, MeshMessage meshMessage) {
        boolean proxyConfiguration = meshMessage.getClass().getSimpleName().startsWith("ProxyConfig");
        Integer src = meshNetwork == null ? null : meshNetwork.getProvisionerAddress();
        byte[] opCode = opCodeBytes(meshMessage.getOpCode(), proxyConfiguration);
        byte[] parameters = meshMessage.getParameters() == null ? new byte[0] : meshMessage.getParameters();
        ByteBuffer pdu = ByteBuffer.allocate(5 + opCode.length + parameters.length);
        pdu.put((byte) (proxyConfiguration ? PDU_PROXY_CONFIGURATION : PDU_NETWORK));
        pdu.putShort((short) (src == null ? 0 : src)).putShort((short) dst).put(opCode).put(parameters);
        if (meshManagerCallbacks != null) meshManagerCallbacks.onMeshPduCreated(pdu.array());
        if (meshStatusCallbacks != null) meshStatusCallbacks.onMeshMessageProcessed(dst, meshMessage);
    }

    private static byte[] opCodeBytes(int opCode, boolean proxyConfiguration) {
        if (proxyConfiguration || opCode < 0x80) return new byte[]{(byte) opCode};
        if (opCode <= 0xFFFF) return new byte[]{(byte) (opCode >> 8), (byte) opCode};
        return new byte[]{(byte) (opCode >> 16), (byte) (opCode >> 8), (byte) opCode};
    }

    /** A PDU that came from the proxy: a message from a node, or a provisioning step of the device. */
    public void handleNotifications(int mtu, byte[] pdu) {
        if (pdu == null || pdu.length < 1) return;
        int type = pdu[0] & 0xFF;
        if (type == PDU_PROVISIONING) {
            handleProvisioningPdu(Arrays.copyOfRange(pdu, 1, pdu.length));
            return;
        }
        if (pdu.length < 6) return;
        int src = ((pdu[1] & 0xFF) << 8) | (pdu[2] & 0xFF);
        int dst = ((pdu[3] & 0xFF) << 8) | (pdu[4] & 0xFF);
        int first = pdu[5] & 0xFF;
        int length = type == PDU_PROXY_CONFIGURATION || (first & 0x80) == 0 ? 1 : ((first & 0xC0) == 0x80 ? 2 : 3);
        if (pdu.length < 5 + length) return;
        int opCode = 0;
        for (int i = 0; i < length; i++) opCode = (opCode << 8) | (pdu[5 + i] & 0xFF);
        byte[] parameters = Arrays.copyOfRange(pdu, 5 + length, pdu.length);
        MeshMessage message = StatusMessage.parse(src, dst, opCode, parameters, type == PDU_PROXY_CONFIGURATION);
        if (meshStatusCallbacks == null) return;
        if (message != null) {
            meshStatusCallbacks.onMeshMessageReceived(src, message);
        } else {
            meshStatusCallbacks.onUnknownPduReceived(src, Arrays.copyOfRange(pdu, 5, pdu.length));
        }
    }

    /** A PDU was written; nothing is segmented here, so nothing waits on it. */
    public void handleWriteCallbacks(int mtu, byte[] pdu) {
    }

    /** Invites the device to provisioning; it blinks for the attention time (seconds). */
    public void identifyNode(UUID deviceUuid, int attentionTimer) {
        provisioningNode = new UnprovisionedMeshNode(deviceUuid);
        sendProvisioningPdu(ProvisioningState.States.PROVISIONING_INVITE, new byte[]{0x00, (byte) attentionTimer});
    }

    /** Starts provisioning the invited device with static OOB authentication and sends the provisioner's public key. */
    public void startProvisioningWithStaticOOB(UnprovisionedMeshNode node) {
        provisioningNode = node;
        byte[] start = {0x02, 0x00, 0x00, 0x01, 0x00, 0x00};
        node.setProvisioningStartPdu(start);
        sendProvisioningPdu(ProvisioningState.States.PROVISIONING_START, start);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair pair = generator.generateKeyPair();
            ECPublicKey key = (ECPublicKey) pair.getPublic();
            ByteBuffer pdu = ByteBuffer.allocate(65).put((byte) 0x03)
                    .put(fixed32(key.getW().getAffineX().toByteArray())).put(fixed32(key.getW().getAffineY().toByteArray()));
            sendProvisioningPdu(ProvisioningState.States.PROVISIONING_PUBLIC_KEY_SENT, pdu.array());
        } catch (Exception e) {
            fail(node);
        }
    }

    private static byte[] fixed32(byte[] value) {
        byte[] out = new byte[32];
        int n = Math.min(32, value.length);
        System.arraycopy(value, value.length - n, out, 32 - n, n);
        return out;
    }

    /** The static OOB value (hex) of the device being provisioned: the provisioner's confirmation goes out with it. */
    public void setProvisioningAuthentication(String authValue) {
        UnprovisionedMeshNode node = provisioningNode;
        if (node == null || authValue == null) return;
        byte[] auth = Arrays.copyOf(MeshParserUtils.toByteArray(authValue), 16);
        node.setAuthenticationValue(auth);
        byte[] provisionerRandom = randomKey();
        byte[] confirmation = SecureUtils.calculateCmac(provisionerRandom, auth);
        byte[] pdu = new byte[17];
        pdu[0] = 0x05;
        System.arraycopy(confirmation, 0, pdu, 1, 16);
        sendProvisioningPdu(ProvisioningState.States.PROVISIONING_CONFIRMATION_SENT, pdu);
    }

    private void handleProvisioningPdu(byte[] pdu) {
        UnprovisionedMeshNode node = provisioningNode;
        if (node == null || pdu.length == 0 || provisioningStatusCallbacks == null) return;
        byte[] body = Arrays.copyOfRange(pdu, 1, pdu.length);
        switch (pdu[0]) {
            case 0x01:
                node.setProvisioningCapabilities(body);
                provisioningStatusCallbacks.onProvisioningStateChanged(node, ProvisioningState.States.PROVISIONING_CAPABILITIES, pdu);
                break;
            case 0x03:
                node.setProvisioneePublicKeyXY(body);
                provisioningStatusCallbacks.onProvisioningStateChanged(node, ProvisioningState.States.PROVISIONING_PUBLIC_KEY_RECEIVED, pdu);
                break;
            case 0x05:
                provisioningStatusCallbacks.onProvisioningStateChanged(node, ProvisioningState.States.PROVISIONING_CONFIRMATION_RECEIVED, pdu);
                sendProvisioningPdu(ProvisioningState.States.PROVISIONING_RANDOM_SENT, concat((byte) 0x06, randomKey()));
                break;
            case 0x06:
                provisioningStatusCallbacks.onProvisioningStateChanged(node, ProvisioningState.States.PROVISIONING_RANDOM_RECEIVED, pdu);
                sendProvisioningData(node);
                break;
            case 0x08:
                ProvisionedMeshNode provisioned = new ProvisionedMeshNode(node);
                if (meshNetwork != null) meshNetwork.addNode(provisioned);
                provisioningNode = null;
                provisioningStatusCallbacks.onProvisioningCompleted(provisioned, ProvisioningState.States.PROVISIONING_COMPLETE, pdu);
                break;
            case 0x09:
                fail(node);
                break;
            default:
                break;
        }
    }

    /** The network key, key index, flags, IV index and unicast address the device joins with. */
    private void sendProvisioningData(UnprovisionedMeshNode node) {
        NetworkKey netKey = meshNetwork == null ? null : meshNetwork.getNetKey(node.getKeyIndex());
        if (node.getNetworkKey() == null && netKey != null) node.setNetworkKey(netKey.getKey());
        if (node.getDeviceKey() == null) node.setDeviceKey(randomKey());
        byte[] flags = node.getFlags() == null ? new byte[1] : node.getFlags();
        byte[] ivIndex = node.getIvIndex() == null ? new byte[4] : node.getIvIndex();
        ByteBuffer pdu = ByteBuffer.allocate(1 + 16 + 2 + 1 + 4 + 2).put((byte) 0x07)
                .put(node.getNetworkKey() == null ? new byte[16] : node.getNetworkKey())
                .putShort((short) node.getKeyIndex()).put(flags[0]).put(ivIndex, 0, 4)
                .putShort((short) node.getUnicastAddress());
        sendProvisioningPdu(ProvisioningState.States.PROVISIONING_DATA_SENT, pdu.array());
    }

    private void fail(UnprovisionedMeshNode node) {
        provisioningNode = null;
        if (provisioningStatusCallbacks != null) {
            provisioningStatusCallbacks.onProvisioningFailed(node, ProvisioningState.States.PROVISIONING_FAILED, new byte[0]);
        }
    }

    private void sendProvisioningPdu(ProvisioningState.States state, byte[] pdu) {
        byte[] framed = concat((byte) PDU_PROVISIONING, pdu);
        if (meshManagerCallbacks != null) meshManagerCallbacks.sendProvisioningPdu(provisioningNode, framed);
        if (provisioningStatusCallbacks != null) provisioningStatusCallbacks.onProvisioningStateChanged(provisioningNode, state, pdu);
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    /** The device UUID, the first 16 bytes of the provisioning service data. */
    public UUID getDeviceUuid(byte[] serviceData) {
        ByteBuffer buffer = ByteBuffer.wrap(serviceData, 0, 16);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /** Proxy service data: type 0 is the network id (8 bytes follow), type 1 a node identity (hash and random). */
    public boolean isAdvertisingWithNetworkIdentity(byte[] serviceData) {
        return serviceData != null && serviceData.length == 9 && serviceData[0] == 0x00;
    }

    public boolean isAdvertisedWithNodeIdentity(byte[] serviceData) {
        return serviceData != null && serviceData.length == 17 && serviceData[0] == 0x01;
    }

    public byte[] generateNetworkId(byte[] networkKey) {
        return SecureUtils.calculateK3(networkKey);
    }

    public boolean networkIdMatches(byte[] networkId, byte[] serviceData) {
        return isAdvertisingWithNetworkIdentity(serviceData) && Arrays.equals(networkId, Arrays.copyOfRange(serviceData, 1, 9));
    }

    /** Whether the node identity advert is the node's: its hash is e(identity key, 0^48 || random || address). */
    public boolean nodeIdentityMatches(ProvisionedMeshNode node, byte[] serviceData) {
        if (!isAdvertisedWithNodeIdentity(serviceData) || meshNetwork == null) return false;
        NetworkKey netKey = meshNetwork.getNetKey(0);
        if (netKey == null) return false;
        try {
            byte[] salt = SecureUtils.calculateSalt("nkik".getBytes("US-ASCII"));
            byte[] t = SecureUtils.calculateCmac(netKey.getKey(), salt);
            byte[] identityKey = SecureUtils.calculateCmac(new byte[]{'i', 'd', '1', '2', '8', 0x01}, t);
            ByteBuffer plain = ByteBuffer.allocate(16).put(new byte[6]).put(serviceData, 9, 8)
                    .putShort((short) node.getUnicastAddress());
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(identityKey, "AES"));
            byte[] hash = Arrays.copyOfRange(aes.doFinal(plain.array()), 8, 16);
            return Arrays.equals(hash, Arrays.copyOfRange(serviceData, 1, 9));
        } catch (Exception e) {
            return false;
        }
    }
}
