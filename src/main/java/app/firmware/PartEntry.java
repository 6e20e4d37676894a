package app.firmware;

/**
 * One part of a firmware image: its id, size, the most the device allows for it, its offset in the
 * image file and its checksum.
 */
public class PartEntry {

    public final byte id;
    public final int size;
    public final int maxSize;
    public final int offset;
    public final short checksum;

    public PartEntry(byte id, int size, int maxSize, int offset, short checksum) {
        this.id = id;
        this.size = size;
        this.maxSize = maxSize;
        this.offset = offset;
        this.checksum = checksum;
    }

    public byte getPartId() {
        return id;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public short getChecksum() {
        return checksum;
    }
}
