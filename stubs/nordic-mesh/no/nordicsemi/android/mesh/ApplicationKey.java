/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): an application key (index and 16 key bytes). */
package no.nordicsemi.android.mesh;

public class ApplicationKey {
    private final int keyIndex;
    private byte[] key;
    private int boundNetKeyIndex;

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

    public void setKey(byte[] key) {
        this.key = key;
    }

    /** The index of the network key this application key is bound to. */
    public int getBoundNetKeyIndex() {
        return boundNetKeyIndex;
    }

    public void setBoundNetKeyIndex(int boundNetKeyIndex) {
        this.boundNetKeyIndex = boundNetKeyIndex;
    }
}
