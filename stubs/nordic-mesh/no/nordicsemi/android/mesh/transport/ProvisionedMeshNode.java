/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a node of the network, made from the device it was provisioned from; its elements are numbered from its unicast address. */
package no.nordicsemi.android.mesh.transport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;

public class ProvisionedMeshNode {
    private final String uuid;
    private String nodeName;
    private int unicastAddress;
    private String bluetoothAddress;
    private byte[] deviceKey;
    private Integer versionIdentifier;
    private int productIdFromUUID;
    private int subscriptionAddress;
    private final List<NodeKey> addedNetKeys = new ArrayList<>();
    private final Map<Integer, Element> elements = new LinkedHashMap<>();

    public ProvisionedMeshNode(UnprovisionedMeshNode node) {
        uuid = node.getDeviceUuid().toString().toUpperCase();
        nodeName = node.getNodeName();
        unicastAddress = node.getUnicastAddress();
        bluetoothAddress = node.getBluetoothDeviceAddress();
        deviceKey = node.getDeviceKey();
        addedNetKeys.add(new NodeKey(node.getKeyIndex()));
        setElementsByNum(1);
    }

    public String getUuid() {
        return uuid;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public Integer getVersionIdentifier() {
        return versionIdentifier;
    }

    public int getProductIdFromUUID() {
        return productIdFromUUID;
    }

    public void setProductIdFromUUID(int productIdFromUUID) {
        this.productIdFromUUID = productIdFromUUID;
    }

    public int getSubscriptionAddress() {
        return subscriptionAddress;
    }

    public void setSubscriptionAddress(int subscriptionAddress) {
        this.subscriptionAddress = subscriptionAddress;
    }

    public List<NodeKey> getAddedNetKeys() {
        return addedNetKeys;
    }

    public Map<Integer, Element> getElements() {
        return elements;
    }

    /** Gives the node the given number of elements, at its unicast address and the addresses after it. */
    public void setElementsByNum(int count) {
        elements.clear();
        for (int i = 0; i < count; i++) {
            elements.put(unicastAddress + i, new Element(unicastAddress + i));
        }
    }

    /** Whether one of the node's elements holds the model. */
    public boolean isExist(int modelId) {
        for (Element element : elements.values()) {
            if (element.getMeshModels().containsKey(modelId)) {
                return true;
            }
        }
        return false;
    }
}
