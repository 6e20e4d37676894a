/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a network key (index and 16 key bytes),
 * with the columns of its network_key row that the library's Room DAOs read and write (phase, minimum security, timestamp,
 * key and mesh uuid, name, old key). */
package no.nordicsemi.android.mesh;

public class NetworkKey {
    private final int keyIndex;
    private byte[] key;

    public NetworkKey(int keyIndex, byte[] key) {
        this.keyIndex = keyIndex;
        this.key = key;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    private int phase;
    private boolean minSecurity;
    private long timestamp;
    private String keyUuid;
    private String meshUuid;
    private String name;
    private byte[] oldKey;

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public boolean isMinSecurity() {
        return minSecurity;
    }

    public void setMinSecurity(boolean minSecurity) {
        this.minSecurity = minSecurity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getKeyUuid() {
        return keyUuid;
    }

    public void setKeyUuid(String keyUuid) {
        this.keyUuid = keyUuid;
    }

    public String getMeshUuid() {
        return meshUuid;
    }

    public void setMeshUuid(String meshUuid) {
        this.meshUuid = meshUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getOldKey() {
        return oldKey;
    }

    public void setOldKey(byte[] oldKey) {
        this.oldKey = oldKey;
    }
}
