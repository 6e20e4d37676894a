/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the network this app provisions into: its keys, provisioners, nodes and groups,
 * kept in memory. */
package no.nordicsemi.android.mesh;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;
import no.nordicsemi.android.mesh.utils.ProxyFilter;

public class MeshNetwork {
    private final String meshUUID;
    private String meshName;
    private final List<NetworkKey> netKeys = new ArrayList<>();
    private final List<ApplicationKey> appKeys = new ArrayList<>();
    private final List<Provisioner> provisioners = new ArrayList<>();
    private final List<ProvisionedMeshNode> nodes = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private ProxyFilter proxyFilter;
    private int provisioningFlags;

    public MeshNetwork(String meshUUID, String meshName) {
        this.meshUUID = meshUUID;
        this.meshName = meshName;
    }

    public String getMeshUUID() {
        return meshUUID;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public List<NetworkKey> getNetKeys() {
        return netKeys;
    }

    public List<ApplicationKey> getAppKeys() {
        return appKeys;
    }

    public List<Provisioner> getProvisioners() {
        return provisioners;
    }

    public List<ProvisionedMeshNode> getNodes() {
        return nodes;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /** The flags given to a node at provisioning (key refresh, IV update); none are set here. */
    public int getProvisioningFlags() {
        return provisioningFlags;
    }

    public ProxyFilter getProxyFilter() {
        return proxyFilter;
    }

    public void setProxyFilter(ProxyFilter proxyFilter) {
        this.proxyFilter = proxyFilter;
    }

    public NetworkKey getNetKey(int keyIndex) {
        for (NetworkKey key : netKeys) {
            if (key.getKeyIndex() == keyIndex) return key;
        }
        return null;
    }

    public ApplicationKey getAppKey(int keyIndex) {
        for (ApplicationKey key : appKeys) {
            if (key.getKeyIndex() == keyIndex) return key;
        }
        return null;
    }

    public Group getGroup(int address) {
        for (Group group : groups) {
            if (group.getAddress() == address) return group;
        }
        return null;
    }

    /** The node one of whose elements has the unicast address. */
    public ProvisionedMeshNode getNode(int unicastAddress) {
        for (ProvisionedMeshNode node : nodes) {
            if (node.getUnicastAddress() == unicastAddress || node.getElements().containsKey(unicastAddress)) return node;
        }
        return null;
    }

    public ProvisionedMeshNode getNode(String uuid) {
        for (ProvisionedMeshNode node : nodes) {
            if (node.getUuid().equalsIgnoreCase(uuid)) return node;
        }
        return null;
    }

    /** Adds the node, replacing one at the same address. */
    void addNode(ProvisionedMeshNode node) {
        ProvisionedMeshNode old = getNode(node.getUnicastAddress());
        if (old != null) nodes.remove(old);
        nodes.add(node);
    }

    public boolean deleteNode(ProvisionedMeshNode node) {
        return nodes.remove(node);
    }

    public boolean isProvisionerSelected() {
        return getSelectedProvisioner() != null;
    }

    public Provisioner getSelectedProvisioner() {
        for (Provisioner provisioner : provisioners) {
            if (provisioner.isLastSelected()) return provisioner;
        }
        return null;
    }

    public void selectProvisioner(Provisioner provisioner) {
        for (Provisioner p : provisioners) {
            p.setLastSelected(p == provisioner);
        }
    }

    /** The unicast address of the provisioner in use; null when none is selected or it has none. */
    public Integer getProvisionerAddress() {
        Provisioner provisioner = getSelectedProvisioner();
        return provisioner == null ? null : provisioner.getProvisionerAddress();
    }

    public boolean updateProvisioner(Provisioner provisioner) {
        for (int i = 0; i < provisioners.size(); i++) {
            if (provisioners.get(i).getProvisionerUuid().equalsIgnoreCase(provisioner.getProvisionerUuid())) {
                provisioners.set(i, provisioner);
                return true;
            }
        }
        return false;
    }

    /** Gives the network's key (of the index) the new key (hex); false when the network lacks it or the hex is no key. */
    public boolean updateNetKey(NetworkKey networkKey, String newKey) {
        byte[] key = MeshParserUtils.toByteArray(newKey);
        if (networkKey == null || key == null || key.length != 16 || !netKeys.contains(networkKey)) return false;
        networkKey.setKey(key);
        return true;
    }

    /** Puts the key in the place of the network's key of its index; one of a new index is added when allowed. */
    public boolean updateNetKey(NetworkKey networkKey, boolean addIfAbsent) {
        NetworkKey old = getNetKey(networkKey.getKeyIndex());
        if (old == null && !addIfAbsent) return false;
        if (old != null) netKeys.remove(old);
        netKeys.add(networkKey);
        return true;
    }

    public boolean updateAppKey(ApplicationKey applicationKey, String newKey) {
        byte[] key = MeshParserUtils.toByteArray(newKey);
        if (applicationKey == null || key == null || key.length != 16 || !appKeys.contains(applicationKey)) return false;
        applicationKey.setKey(key);
        return true;
    }

    public boolean updateAppKey(ApplicationKey applicationKey, boolean addIfAbsent) {
        ApplicationKey old = getAppKey(applicationKey.getKeyIndex());
        if (old == null && !addIfAbsent) return false;
        if (old != null) appKeys.remove(old);
        appKeys.add(applicationKey);
        return true;
    }
}
