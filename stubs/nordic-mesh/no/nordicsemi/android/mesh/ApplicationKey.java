/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): an application key (index and 16 key bytes). */
package no.nordicsemi.android.mesh;

public class ApplicationKey {
    private final int keyIndex;
    private final byte[] key;

    public ApplicationKey(int keyIndex, byte[] key) {
        this.keyIndex = keyIndex;
        this.key = key;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKey() {
        return key;
    }
}
